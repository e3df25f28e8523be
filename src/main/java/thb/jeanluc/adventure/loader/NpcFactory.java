package thb.jeanluc.adventure.loader;

import thb.jeanluc.adventure.loader.dto.NpcDto;
import thb.jeanluc.adventure.model.Npc;

/** Builds NPC shells in pass 1; dialogue and reactions are wired in pass 2. */
public final class NpcFactory {

	private NpcFactory() {
	}

	public static Npc shellFromDto(NpcDto dto) {
		return Npc.shell(dto.id(), dto.name(), dto.description(), dto.greeting());
	}
}
