/*
 * Second loading pass: it takes the maps of already-built items, NPC shells and room shells keyed
 * by id, looks up each id named in the room and NPC DTOs, and attaches the referenced objects.
 * These are exits, room contents, exit locks, description states, dialogue and NPC reactions.
 * Because every shell exists before these calls, a room can exit to one defined later in the file.
 * Each unresolved id or bad direction throws a WorldLoadException naming the room or NPC.
 */
package thb.jeanluc.adventure.loader;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;

import thb.jeanluc.adventure.loader.dto.ConditionDto;
import thb.jeanluc.adventure.loader.dto.DescriptionStateDto;
import thb.jeanluc.adventure.loader.dto.DialogueLineDto;
import thb.jeanluc.adventure.loader.dto.EffectDto;
import thb.jeanluc.adventure.loader.dto.ExitLockDto;
import thb.jeanluc.adventure.loader.dto.NpcDto;
import thb.jeanluc.adventure.loader.dto.ReactionDto;
import thb.jeanluc.adventure.loader.dto.RoomDto;
import thb.jeanluc.adventure.model.DescriptionState;
import thb.jeanluc.adventure.model.DialogueLine;
import thb.jeanluc.adventure.model.Direction;
import thb.jeanluc.adventure.model.ExitLock;
import thb.jeanluc.adventure.model.Npc;
import thb.jeanluc.adventure.model.NpcReaction;
import thb.jeanluc.adventure.model.Room;
import thb.jeanluc.adventure.model.item.Item;

/**
 * Wires everything that references other entities, after every room and NPC shell
 * exists — so cross-references (exits, room items/npcs, NPC reactions) resolve in
 * any order. Every broken reference fails fast and names the offending id.
 */
@AllArgsConstructor
public class ReferenceResolver {

	/**
	 * Lookup maps keyed by id, supplied through the generated all-args constructor; the resolver
	 * reads them and mutates the Room and Npc objects they hold.
	 */
	private final Map<String, Item> items;
	private final Map<String, Npc> npcs;
	private final Map<String, Room> rooms;

	public void resolveRooms(List<RoomDto> roomDtos) {
		for (RoomDto dto : roomDtos) {
			// Precondition: every DTO id already has a shell in the rooms map from pass 1.
			Room room = rooms.get(dto.id());

			if (dto.exits() != null) {
				for (Map.Entry<String, String> e : dto.exits().entrySet()) {
					Direction direction;
					// An IllegalArgumentException from parsing is rethrown as a WorldLoadException
					// that carries the room id and the raw direction text.
					try {
						direction = Direction.fromString(e.getKey());
					} catch (IllegalArgumentException ex) {
						throw new WorldLoadException("Room '" + dto.id() + "' has unknown exit direction '" + e.getKey() + "'");
					}
					// An exit to an unknown room id fails the whole load instead of adding an
					// exit.
					Room target = rooms.get(e.getValue());
					if (target == null) {
						throw new WorldLoadException("Room '" + dto.id() + "' exits to unknown room '" + e.getValue() + "'");
					}
					room.addExit(direction, target);
				}
			}

			if (dto.items() != null) {
				for (String itemId : dto.items()) {
					Item item = items.get(itemId);
					if (item == null) {
						throw new WorldLoadException("Room '" + dto.id() + "' references unknown item '" + itemId + "'");
					}
					room.addItem(item);
				}
			}

			if (dto.npcs() != null) {
				for (String npcId : dto.npcs()) {
					Npc npc = npcs.get(npcId);
					if (npc == null) {
						throw new WorldLoadException("Room '" + dto.id() + "' references unknown npc '" + npcId + "'");
					}
					room.addNpc(npc);
				}
			}

			// Locks and description states reference no entity ids, so they need no lookup, only
			// condition conversion.
			if (dto.exitLocks() != null) {
				for (ExitLockDto lock : dto.exitLocks()) {
					Direction direction;
					try {
						direction = Direction.fromString(lock.direction());
					} catch (IllegalArgumentException ex) {
						throw new WorldLoadException("Room '" + dto.id() + "' has exit lock with unknown direction '" + lock.direction() + "'");
					}
					room.addExitLock(direction, new ExitLock(ConditionDto.toModelList(lock.requires()), lock.blocked()));
				}
			}

			if (dto.descriptionStates() != null) {
				for (DescriptionStateDto ds : dto.descriptionStates()) {
					room.addDescriptionState(new DescriptionState(ConditionDto.toModelList(ds.when()), ds.text()));
				}
			}
		}
	}

	public void resolveNpcs(List<NpcDto> npcDtos) {
		for (NpcDto dto : npcDtos) {
			// Same precondition as for rooms: each NPC id must already have a shell from pass 1.
			Npc npc = npcs.get(dto.id());

			if (dto.dialogue() != null) {
				for (DialogueLineDto dl : dto.dialogue()) {
					npc.addDialogue(new DialogueLine(ConditionDto.toModelList(dl.when()), dl.text()));
				}
			}

			// Dialogue is attached even for NPCs without reactions; continue skips only the
			// reaction checks.
			if (dto.reactions() == null) {
				continue;
			}
			for (ReactionDto r : dto.reactions()) {
				if (r.onReceive() == null) {
					throw new WorldLoadException("NPC '" + dto.id() + "' has a reaction without onReceive");
				}
				if (!items.containsKey(r.onReceive())) {
					throw new WorldLoadException("NPC '" + dto.id() + "' reacts to unknown item '" + r.onReceive() + "'");
				}
				// Reactions are keyed by the received item id, so a repeated onReceive within one
				// NPC's list fails the load.
				if (npc.getReactions().containsKey(r.onReceive())) {
					throw new WorldLoadException("NPC '" + dto.id() + "' has duplicate reaction for item '" + r.onReceive() + "'");
				}
				// gives and consumes are optional: a null in the DTO stays null in the reaction,
				// while a non-null id must resolve to a loaded item.
				Item gives = null;
				if (r.gives() != null) {
					gives = items.get(r.gives());
					if (gives == null) {
						throw new WorldLoadException("NPC '" + dto.id() + "' gives unknown item '" + r.gives() + "'");
					}
				}
				Item consumes = null;
				if (r.consumes() != null) {
					consumes = items.get(r.consumes());
					if (consumes == null) {
						throw new WorldLoadException("NPC '" + dto.id() + "' consumes unknown item '" + r.consumes() + "'");
					}
				}
				NpcReaction reaction = NpcReaction.builder()
						.consumes(consumes)
						.gives(gives)
						.response(r.response())
						.requires(ConditionDto.toModelList(r.requires()))
						.effects(EffectDto.toModelList(r.effects()))
						.build();
				npc.putReaction(r.onReceive(), reaction);
			}
		}
	}
}
