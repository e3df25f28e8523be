package thb.jeanluc.adventure.save;

import thb.jeanluc.adventure.io.ConsoleIO;
import thb.jeanluc.adventure.io.MusicLevel;

/** Persistent user settings. The color and glyph modes tune the terminal UI;
 *  {@code musicLevel} sets the background music level. Missing values fall back to defaults. */
public record Settings(ConsoleIO.ColorMode colorMode, ConsoleIO.GlyphMode glyphMode,
                       MusicLevel musicLevel) {
    public Settings {
        if (colorMode == null) {
            colorMode = ConsoleIO.ColorMode.AUTO;
        }
        if (glyphMode == null) {
            glyphMode = ConsoleIO.GlyphMode.UNICODE;
        }
        if (musicLevel == null) {
            musicLevel = MusicLevel.MEDIUM;
        }
    }

    /** Two-arg form (no music component) — defaults to {@link MusicLevel#MEDIUM}. */
    public Settings(ConsoleIO.ColorMode colorMode, ConsoleIO.GlyphMode glyphMode) {
        this(colorMode, glyphMode, MusicLevel.MEDIUM);
    }

    public static Settings defaults() {
        return new Settings(ConsoleIO.ColorMode.AUTO, ConsoleIO.GlyphMode.UNICODE, MusicLevel.MEDIUM);
    }
}
