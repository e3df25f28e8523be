package thb.jeanluc.adventure;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import thb.jeanluc.adventure.io.ConsoleIO;

/** Runs the program as Main joins it, on a ConsoleIO over scripted lines; returns what it printed. */
final class Play {
    /** From a new game with the tutorial skipped to the cellar, with the lit lantern and the locket. */
    static final String[] TO_LOCKET = {"skip", "take lantern", "use lantern", "go north", "take rag", "go west",
            "take diary", "take rusty key", "go east", "go east", "take oil can",
            "combine rusty key with oil can", "go south", "take locket"};

    private Play() {}

    static String run(Path saves, String... lines) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BufferedReader in = new BufferedReader(new StringReader(String.join("\n", lines) + "\n"));
        new Main(new ConsoleIO(in, new PrintStream(out, true, StandardCharsets.UTF_8)), saves).run();
        return out.toString(StandardCharsets.UTF_8);
    }

    /** A new game saved as "hero", then the given commands; the end of input leaves the game and quits. */
    static String newGame(Path saves, String[] first, String... then) {
        List<String> lines = new ArrayList<>(List.of("1", "hero"));
        lines.addAll(Arrays.asList(first));
        lines.addAll(Arrays.asList(then));
        return run(saves, lines.toArray(String[]::new));
    }

    static String newGame(Path saves, String... commands) {
        return newGame(saves, new String[0], commands);
    }
}
