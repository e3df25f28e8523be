package thb.jeanluc.adventure.model;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Optional;

import lombok.Getter;
import lombok.Setter;

import thb.jeanluc.adventure.model.item.Item;

/**
 * A room in some location is a POJO holding a description and its connections to
 * neighbouring rooms, stored by direction in an {@link EnumMap} so lookups and
 * iteration are cheap and deterministic.
 */
@Getter
public class Room {

	private final String id;
	private final String name;
	private final String description;
	private final EnumMap<Direction, Room> exits = new EnumMap<>(Direction.class);
	private final LinkedHashMap<String, Item> items = new LinkedHashMap<>();
	/** NPCs in this room by id. */
	private final LinkedHashMap<String, Npc> npcs = new LinkedHashMap<>();
	/** Gated exits: locked while conditions fail. */
	private final EnumMap<Direction, ExitLock> exitLocks = new EnumMap<>(Direction.class);
	/** Ambience swaps for the room description. */
	private final List<DescriptionState> descriptionStates = new ArrayList<>();
	/** Whether the room is dark. */
	@Setter
	private boolean dark;
	/** Per-room music theme key. */
	@Setter
	private String music;

	public Room(String id, String name, String description) {
		this.id = id;
		this.name = name;
		this.description = description;
	}

	/** Links this room to a neighbour in the given direction (single edge). */
	public void addExit(Direction direction, Room neighbour) {
		exits.put(direction, neighbour);
	}

	/** Declares a gated exit. */
	public void addExitLock(Direction direction, ExitLock lock) {
		exitLocks.put(direction, lock);
	}

	/** Appends an ambience swap for this room's description. */
	public void addDescriptionState(DescriptionState state) {
		descriptionStates.add(state);
	}

	public Optional<Room> getExit(Direction direction) {
		return Optional.ofNullable(exits.get(direction));
	}

	/** Adds an item to the room keyed by its id. */
	public void addItem(Item item) {
		items.put(item.getId(), item);
	}

	/** Removes and returns the item with {@code itemId}, if present. */
	public Optional<Item> removeItem(String itemId) {
		return Optional.ofNullable(items.remove(itemId));
	}

	/** Finds the item with {@code itemId} without removing it. */
	public Optional<Item> findItem(String itemId) {
		return Optional.ofNullable(items.get(itemId));
	}

	/** Registers an NPC in this room. */
	public void addNpc(Npc npc) {
		npcs.put(npc.getId(), npc);
	}

	public Optional<Npc> findNpc(String npcId) {
		return Optional.ofNullable(npcs.get(npcId));
	}

	/** Removes and returns the NPC with {@code npcId}, if present. */
	public Optional<Npc> removeNpc(String npcId) {
		return Optional.ofNullable(npcs.remove(npcId));
	}
}
