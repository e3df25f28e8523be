package thb.jeanluc.adventure.io.text;

/** A map cell. Names are data. */
public record RoomCell(String id, String name, int x, int y, CellState state) {
}
