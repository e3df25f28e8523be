/*
 * Loops over a menu that cycles the colour, glyph and music settings. Each pick builds a new
 * Settings with one field advanced, saves it through the store and calls apply so the interface
 * changes at once. Back returns the latest value to the caller.
 */
package thb.jeanluc.adventure.menu;

import java.util.List;

import thb.jeanluc.adventure.io.ConsoleIO;
import thb.jeanluc.adventure.io.GameIO;
import thb.jeanluc.adventure.save.Settings;
import thb.jeanluc.adventure.save.SettingsStore;

/** The settings menu: live-preview toggles, each change persisted at once. */
public final class SettingsMenu {

    private SettingsMenu() {}

    /** Shows the settings menu; every change applies immediately and is persisted. */
    public static Settings show(GameIO io, Settings current, SettingsStore store) {
        Settings s = current;
        while (true) {
            int i = io.choose("SETTINGS", List.of(
                    "Colour: " + s.colorMode(),
                    "Glyphs: " + s.glyphMode(),
                    "Music: " + s.musicLevel(),
                    "Back"));
            switch (i) {
                case 0 -> s = new Settings(nextColor(s.colorMode()), s.glyphMode(), s.musicLevel());
                case 1 -> s = new Settings(s.colorMode(), nextGlyph(s.glyphMode()), s.musicLevel());
                case 2 -> s = new Settings(s.colorMode(), s.glyphMode(), s.musicLevel().next());
                default -> { return s; }
            }
            // Every step is persisted before it is applied. Choosing Back returns without saving
            // again, since nothing has changed.
            store.save(s);
            apply(s, io);
        }
    }

    /** Applies the modes to the live UI. */
    public static void apply(Settings s, GameIO io) {
        io.setMusicLevel(s.musicLevel());
        // The music level goes to any GameIO, but colour and glyph modes reach only a ConsoleIO.
        if (io instanceof ConsoleIO c) {
            c.setColorMode(s.colorMode());
            c.setGlyphMode(s.glyphMode());
        }
    }

    /**
     * Cycles AUTO, ON, OFF and back to AUTO; nextGlyph cycles UNICODE, ASCII, GLYPH in the same
     * way.
     */
    private static ConsoleIO.ColorMode nextColor(ConsoleIO.ColorMode m) {
        return switch (m) {
            case AUTO -> ConsoleIO.ColorMode.ON;
            case ON -> ConsoleIO.ColorMode.OFF;
            case OFF -> ConsoleIO.ColorMode.AUTO;
        };
    }

    private static ConsoleIO.GlyphMode nextGlyph(ConsoleIO.GlyphMode m) {
        return switch (m) {
            case UNICODE -> ConsoleIO.GlyphMode.ASCII;
            case ASCII -> ConsoleIO.GlyphMode.GLYPH;
            case GLYPH -> ConsoleIO.GlyphMode.UNICODE;
        };
    }
}
