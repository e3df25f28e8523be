/*
 * Holds an item recipe whose list fields are never null and are copied on construction, keyed
 * independently of ingredient order.
 */
package thb.jeanluc.adventure.model;

import java.util.List;

/** A recipe combining two items into a result. */
public record Combination(
        String a,
        String b,
        List<Condition> requires,
        List<String> consume,
        String produce,
        List<Effect> effects,
        String response,
        String failText) {

    /**
     * Null lists become empty, so callers can iterate without checks.
     */
    public Combination {
        requires = requires == null ? List.of() : List.copyOf(requires);
        consume = consume == null ? List.of() : List.copyOf(consume);
        effects = effects == null ? List.of() : List.copyOf(effects);
    }

    /** Order-independent ingredient key. */
    public static String key(String x, String y) {
        // key("rope","hook") and key("hook","rope") both give "hook|rope".
        return x.compareTo(y) <= 0 ? x + "|" + y : y + "|" + x;
    }

    public String key() {
        return key(a, b);
    }
}
