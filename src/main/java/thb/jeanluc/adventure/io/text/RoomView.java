/*
 * Immutable room snapshot; the constructor copies the three lists and rejects null lists or null
 * entries.
 */
package thb.jeanluc.adventure.io.text;

import java.util.List;

/**
 * Presentation-facing view of a room.
 */
public record RoomView(String name, String description, List<String> items, List<String> npcs,
                       List<String> exits) {
	public RoomView {
		items = List.copyOf(items);
		npcs = List.copyOf(npcs);
		exits = List.copyOf(exits);
	}
}
