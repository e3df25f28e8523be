package thb.jeanluc.adventure.game;

import java.util.List;

import thb.jeanluc.adventure.model.Condition;

/** Checks world-data conditions against the running game. */
public final class Conditions {
    private Conditions() {}

    /** True when every condition holds; an empty list always holds. */
    public static boolean all(List<Condition> conditions, GameContext ctx) {
        for (Condition c : conditions) {
            boolean holds = switch (c.type()) {
                case FLAG -> ctx.getState().has(c.arg());
                case NOT_FLAG -> !ctx.getState().has(c.arg());
                case HAS_ITEM -> ctx.getPlayer().hasItem(c.arg());
            };
            if (!holds) return false;
        }
        return true;
    }
}
