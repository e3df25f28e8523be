/*
 * Records quest progress in two insertion-ordered collections. A quest is active while its id is a
 * key of the stage map, whose value is the index of the current stage. complete moves the id from
 * the stage map to the completed set. restore replaces both collections wholesale with loaded
 * state.
 */
package thb.jeanluc.adventure.game;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class QuestLog {
    private final Map<String, Integer> stageIndex = new LinkedHashMap<>();
    private final Set<String> completed = new LinkedHashSet<>();

    public void start(String id) {
        // Completed quests cannot restart, and putIfAbsent keeps the current stage when start is
        // called again.
        if (completed.contains(id)) return;
        stageIndex.putIfAbsent(id, 0);
    }

    public boolean isActive(String id) {
        return stageIndex.containsKey(id);
    }

    public boolean isCompleted(String id) {
        return completed.contains(id);
    }

    public int stageIndex(String id) {
        // An unknown id reports stage 0, the same as a freshly started quest.
        return stageIndex.getOrDefault(id, 0);
    }

    public void advance(String id) {
        // merge inserts 1 when the id is absent, so advancing an unstarted id makes it active at
        // stage 1.
        stageIndex.merge(id, 1, Integer::sum);
    }

    public void complete(String id) {
        stageIndex.remove(id);
        completed.add(id);
    }

    /**
     * This is a live read-only view, so later changes show through it and callers that change the
     * log while iterating must copy it first.
     */
    public Set<String> active() {
        return Collections.unmodifiableSet(stageIndex.keySet());
    }

    public Set<String> completed() {
        return Collections.unmodifiableSet(completed);
    }

    public void restore(Map<String, Integer> stages, Collection<String> completedIds) {
        stageIndex.clear();
        stageIndex.putAll(stages);

        completed.clear();
        completed.addAll(completedIds);
    }
}
