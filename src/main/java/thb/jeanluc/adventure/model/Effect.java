/*
 * Pairs an effect kind with one string argument for the engine.
 */
package thb.jeanluc.adventure.model;

/** An engine-handled consequence. */
public record Effect(Type type, String arg) {
    public enum Type {
        SET_FLAG,
        CLEAR_FLAG,
        GIVE_ITEM,
        REMOVE_ITEM,
        SAY,
        START_QUEST
    }
}
