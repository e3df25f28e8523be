package thb.jeanluc.adventure.loader;

import thb.jeanluc.adventure.loader.dto.RoomDto;
import thb.jeanluc.adventure.model.Room;

/** Builds room shells in pass 1; exits/contents are wired in pass 2. */
public final class RoomFactory {

	private RoomFactory() {
	}

	public static Room shellFromDto(RoomDto dto) {
		Room room = new Room(dto.id(), dto.name(), dto.description());
		room.setDark(Boolean.TRUE.equals(dto.dark()));
		room.setMusic(dto.music());
		return room;
	}
}
