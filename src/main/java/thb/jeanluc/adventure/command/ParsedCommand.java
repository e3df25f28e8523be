package thb.jeanluc.adventure.command;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** A typed line split into its verb and the words after it, all lower case. */
public record ParsedCommand(String verb, List<String> args) {

    public static ParsedCommand parse(String line) {
        String[] words = line.trim().toLowerCase(Locale.ROOT).split("\\s+");
        return new ParsedCommand(words[0], List.copyOf(Arrays.asList(words).subList(1, words.length)));
    }
}
