package thb.jeanluc.adventure.model;

import java.util.List;

/** An exit gate: takeable only when all {@code requires} hold, else {@code blocked} is shown. */
public record ExitLock(List<Condition> requires, String blocked) {

    public ExitLock {
        requires = requires == null ? List.of() : List.copyOf(requires);
    }
}
