/*
 * Immutable map snapshot; the constructor copies both lists and rejects null lists or elements.
 */
package thb.jeanluc.adventure.io.text;

import java.util.List;

public record MapView(List<RoomCell> cells, List<Connection> connections) {
	public MapView {
		cells = List.copyOf(cells);
		connections = List.copyOf(connections);
	}
}
