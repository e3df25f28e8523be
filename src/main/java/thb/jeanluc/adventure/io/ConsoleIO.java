/*
 * Implements game input and output on a plain terminal. Lines are read from a reader after a "> "
 * prompt, and text goes to a print stream. Each styled span is wrapped in an ANSI escape when
 * colour is on. Rooms are drawn between fixed-width frame lines with ASCII or Unicode corners
 * according to the glyph mode, and maps are delegated to AsciiMap. The colour mode is resolved
 * once into a boolean, when constructed or when setColorMode is called.
 */
package thb.jeanluc.adventure.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import thb.jeanluc.adventure.io.text.AsciiMap;
import thb.jeanluc.adventure.io.text.Hud;
import thb.jeanluc.adventure.io.text.MapView;
import thb.jeanluc.adventure.io.text.RoomView;
import thb.jeanluc.adventure.io.text.Span;
import thb.jeanluc.adventure.io.text.Style;
import thb.jeanluc.adventure.io.text.StyledText;

/** Plain-text console {@link GameIO} that paints {@link Style}s as ANSI color. */
public class ConsoleIO implements GameIO {
    /**
     * This is the full width of each frame line, corners included; frameTop only pads, so a long
     * title makes a wider top line. For example, "Hall" gives "┌─ HALL " (8 chars), padded with
     * rules to 43, then the closing corner.
     */
    private static final int FRAME_WIDTH = 44;

    private final BufferedReader in;
    private final PrintStream out;
    private boolean useColor;
    private GlyphMode glyphs;

    public ConsoleIO() {
        // Standard input is decoded as UTF-8, and colour is decided by whether a console is
        // attached.
        this(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)),
                System.out, ColorMode.AUTO, GlyphMode.UNICODE);
    }

    public ConsoleIO(BufferedReader in, PrintStream out) {
        // plain default, no terminal autodetection
        this(in, out, ColorMode.OFF, GlyphMode.UNICODE);
    }

    public ConsoleIO(BufferedReader in, PrintStream out, ColorMode colorMode, GlyphMode glyphs) {
        this.in = in;
        this.out = out;
        this.glyphs = glyphs;
        setColorMode(colorMode);
    }

    public void setColorMode(ColorMode mode) {
        this.useColor = switch (mode) {
            case ON -> true;
            case OFF -> false;
            // AUTO turns colour off when the JVM has no console, for example when output is
            // redirected, so files get no escape codes.
            case AUTO -> System.console() != null;
        };
    }

    public void setGlyphMode(GlyphMode mode) {
        this.glyphs = mode;
    }

    @Override
    public String readLine() {
        // The prompt has no line end, so it is flushed to make it visible before readLine blocks.
        out.print("> ");
        out.flush();
        try {
            return in.readLine();
        } catch (IOException e) {
            // A read failure is reported as null, the same value as end of input.
            return null;
        }
    }

    @Override
    public void print(StyledText text) {
        StringBuilder sb = new StringBuilder();
        for (Span s : text.spans()) {
            sb.append(paint(s.style(), s.text()));
        }
        out.println(sb);
    }

    @Override
    public void showRoom(RoomView room) {
        out.println(paint(Style.HEADING, frameTop(room.name())));
        // Trailing whitespace is stripped so a description ending in newlines leaves no blank
        // lines inside the frame.
        out.println(room.description().stripTrailing());

        if (!room.items().isEmpty()) {
            out.println(section("Items", room.items(), Style.ITEM));
        }

        if (!room.npcs().isEmpty()) {
            out.println(section("People", room.npcs(), Style.NPC));
        }

        if (!room.exits().isEmpty()) {
            out.println(section("Exits", room.exits(), Style.EXIT));
        } else {
            out.println("  " + paint(Style.DIM, "no obvious exits"));
        }

        out.println(paint(Style.HEADING, frameBottom()));
    }

    @Override
    public void setHud(Hud hud) {
        String line = "[ " + hud.location()
                + " · " + hud.gold() + " gold"
                + " · turn " + hud.turn()
                + " · light: " + (hud.lightOn() ? "on" : "off")
                + " ]";

        out.println(paint(Style.DIM, line));
    }

    @Override
    public void showMap(MapView view) {
        // UNICODE and GLYPH both request Unicode map drawing; only ASCII asks for the fallback.
        print(AsciiMap.render(view, glyphs != GlyphMode.ASCII));
    }

    private String section(String label, List<String> xs, Style st) {
        StringBuilder sb = new StringBuilder("  ").append(paint(Style.DIM, label)).append("  ");
        for (int i = 0; i < xs.size(); i++) {
            // The separator goes between entries only, never before the first.
            if (i > 0) sb.append(" · ");
            sb.append(paint(st, xs.get(i)));
        }
        return sb.toString();
    }

    private String frameTop(String title) {
        String tl = glyphs == GlyphMode.ASCII ? "+" : "┌";
        String tr = glyphs == GlyphMode.ASCII ? "+" : "┐";
        String rule = glyphs == GlyphMode.ASCII ? "-" : "─";

        StringBuilder sb = new StringBuilder(tl).append(rule).append(' ')
            .append(title.toUpperCase()).append(' ');
        while (sb.length() < FRAME_WIDTH - 1) sb.append(rule);
        return sb.append(tr).toString();
    }

    private String frameBottom() {
        String bl = glyphs == GlyphMode.ASCII ? "+" : "└";
        String br = glyphs == GlyphMode.ASCII ? "+" : "┘";
        String rule = glyphs == GlyphMode.ASCII ? "-" : "─";

        StringBuilder sb = new StringBuilder(bl);
        while (sb.length() < FRAME_WIDTH - 1) sb.append(rule);
        return sb.append(br).toString();
    }

    private String paint(Style st, String s) {
        // With colour off, text passes through unchanged, so the output contains no escape
        // sequences.
        if (!useColor) return s;

        String code = switch (st) {
            case HEADING -> "\u001B[1;35m";
            case ITEM -> "\u001B[36m";
            case NPC -> "\u001B[33m";
            case EXIT -> "\u001B[32m";
            case DANGER -> "\u001B[31m";
            case DIM -> "\u001B[90m";
            case PLAIN -> "";
        };

        // Every coloured span is closed with a reset so its colour does not bleed into the next
        // span; PLAIN text stays unwrapped.
        return code.isEmpty() ? s : code + s + "\u001B[0m";
    }

    /** Color policy for the console renderer. */
    public enum ColorMode {
        /** Always emit ANSI color. */
        ON,
        /** Never emit ANSI color. */
        OFF,
        /** Color only when a terminal is attached. */
        AUTO
    }

    /** Map glyph policy for the console renderer. */
    public enum GlyphMode {
        /** ASCII fallback everywhere. */
        ASCII,
        /** Plain Unicode box-drawing. */
        UNICODE,
        /** Extended glyph set. */
        GLYPH
    }
}
