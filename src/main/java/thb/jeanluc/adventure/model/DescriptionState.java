package thb.jeanluc.adventure.model;

import java.util.List;

/** An ambience swap: {@code text} replaces the room description while all {@code when} hold. */
public record DescriptionState(List<Condition> when, String text) {

    public DescriptionState {
        when = when == null ? List.of() : List.copyOf(when);
    }
}
