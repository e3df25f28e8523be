package thb.jeanluc.adventure.io.text;

/** A line between two exit-connected rooms on the map. */
public record Connection(RoomCell from, RoomCell to) {
}
