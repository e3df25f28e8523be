package thb.jeanluc.adventure.model;

/** A precondition checked against the game state. */
public record Condition(Type type, String arg) {
    public enum Type {
        FLAG,
        NOT_FLAG,
        HAS_ITEM
    }
}
