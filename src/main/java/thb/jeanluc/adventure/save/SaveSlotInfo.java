package thb.jeanluc.adventure.save;

/** Lightweight summary of a save slot, for listing without rehydrating the game. */
public record SaveSlotInfo(String slug, String slotName, String roomId, int turn, long savedAtEpochMillis) {
}
