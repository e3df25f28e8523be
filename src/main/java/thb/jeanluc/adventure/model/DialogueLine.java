package thb.jeanluc.adventure.model;

import java.util.List;

/** One conditional dialogue line; the first whose conditions all hold speaks. */
public record DialogueLine(List<Condition> when, String text) {

    public DialogueLine {
        when = when == null ? List.of() : List.copyOf(when);
    }
}
