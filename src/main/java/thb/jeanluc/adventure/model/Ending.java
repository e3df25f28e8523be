package thb.jeanluc.adventure.model;

import java.util.List;

/** A game finale with the conditions under which it applies. */
public record Ending(String id, String title, boolean victory, List<Condition> when, String text) {

    public Ending {
        when = when == null ? List.of() : List.copyOf(when);
    }
}
