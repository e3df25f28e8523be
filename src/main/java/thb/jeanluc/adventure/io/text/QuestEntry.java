package thb.jeanluc.adventure.io.text;

/** Active quest summary: title plus the current objective text. */
public record QuestEntry(String title, String objective) {
}
