package thb.jeanluc.adventure.io;

import java.util.List;

import thb.jeanluc.adventure.io.text.AsciiMap;
import thb.jeanluc.adventure.io.text.Hud;
import thb.jeanluc.adventure.io.text.MapView;
import thb.jeanluc.adventure.io.text.QuestText;
import thb.jeanluc.adventure.io.text.QuestView;
import thb.jeanluc.adventure.io.text.Renderings;
import thb.jeanluc.adventure.io.text.RoomView;
import thb.jeanluc.adventure.io.text.StyledText;

public interface GameIO {
    /** Prompts and reads one line of player input. Returns {@code null} on end of input. */
    String readLine();

    /** Renders styled text. */
    void print(StyledText text);

    /** Convenience for plain text. */
    default void write(String s) {
        print(StyledText.of(s));
    }

    /** Renders a room description. */
    default void showRoom(RoomView room) {
        print(Renderings.roomToStyledText(room));
    }

    /** Updates the location / status readout. No-op unless the renderer shows one. */
    default void setHud(Hud hud) {}

    /** Feeds the room-graph minimap. No-op unless the renderer shows one. */
    default void setMap(MapView view) {}

    /** Transient live-map feedback during travel. No-op unless the renderer shows one. */
    default void travelStep(MapView view) {}

    /** Prints a full map view as text. */
    default void showMap(MapView view) {
        print(AsciiMap.render(view, true));
    }

    /** Updates the quests readout. No-op unless the renderer shows one. */
    default void setQuests(QuestView view) {}

    /** Switches the area's music track. */
    default void setMusic(String track) {}

    /** Sets how loud the music plays. */
    default void setMusicLevel(MusicLevel level) {}

    /** Prints the quest log as text. */
    default void showQuests(QuestView view) {
        print(QuestText.render(view));
    }

    /**
     * Shows a numbered menu and reads a 1-based choice.
     * The default re-asks until the answer is valid; blank input or end of input picks the last option.
     *
     * @param title   heading printed above the options
     * @param options the choices, in display order
     * @return zero-based index of the chosen option
     */
    default int choose(String title, List<String> options) {
        StyledText.Builder builder = StyledText.builder()
                .heading(title)
                .plain("\n");

        for (int i = 0; i < options.size(); i++) {
            builder.plain("  " + (i + 1) + ") " + options.get(i) + "\n");
        }

        print(builder.build());

        while (true) {
            String line = readLine();
            if (line == null || line.isBlank()) return options.size() - 1;

            try {
                int n = Integer.parseInt(line.trim());
                if (n >= 1 && n <= options.size()) return n - 1;
            } catch (NumberFormatException ignored) {
                // re-ask below
            }

            write("Please enter a number between 1 and " + options.size() + ".");
        }
    }

    /** Stops background work. No-op by default. */
    default void shutdown() {}
}
