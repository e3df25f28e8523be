package thb.jeanluc.adventure.io.text;

/** Heads-up state for the bottom status line. Presentation-only inputs. */
public record Hud(String location, int gold, int turn, boolean lightOn) {
}
