package thb.jeanluc.adventure.model;

import java.util.List;

/** The guided prelude of a world: an intro, the steps, and the tips shown at its end. */
public record Tutorial(String intro, List<TutorialStep> steps, String closingTips) {

    public Tutorial {
        steps = steps == null ? List.of() : List.copyOf(steps);
    }

    /** A world without a tutorial. */
    public static Tutorial none() {
        return new Tutorial(null, List.of(), null);
    }

    public boolean isEmpty() {
        return steps.isEmpty();
    }
}
