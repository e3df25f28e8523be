/*
 * Story flags that effects set or clear and conditions test; restore swaps in a saved collection
 * as a whole.
 */
package thb.jeanluc.adventure.game;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** The story flags set by effects and read by conditions. */
public class GameState {
    /**
     * A LinkedHashSet ignores a flag set twice and keeps first-set order, which all() exposes
     * read-only.
     */
    private final Set<String> flags = new LinkedHashSet<>();

    public void set(String flag) {
        flags.add(flag);
    }

    public void clear(String flag) {
        flags.remove(flag);
    }

    public boolean has(String flag) {
        return flags.contains(flag);
    }

    public Set<String> all() {
        return Collections.unmodifiableSet(flags);
    }

    public void restore(Collection<String> saved) {
        flags.clear();
        flags.addAll(saved);
    }
}
