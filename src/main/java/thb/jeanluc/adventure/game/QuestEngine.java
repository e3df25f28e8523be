/*
 * Drives quest progress from the world's quest definitions and the player's quest log. Each tick
 * first starts any auto-start quest that is neither active nor completed. It then makes repeated
 * passes over the active quests, completing the current stage when its conditions hold, until a
 * pass changes nothing. Finishing a quest applies its effects, moves it to completed, announces it
 * and saves. viewOf reads the same log to list each active quest's current objective and the
 * titles of completed quests.
 */
package thb.jeanluc.adventure.game;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import thb.jeanluc.adventure.io.text.QuestEntry;
import thb.jeanluc.adventure.io.text.QuestView;
import thb.jeanluc.adventure.io.text.StyledText;
import thb.jeanluc.adventure.model.Quest;
import thb.jeanluc.adventure.model.QuestStage;

public final class QuestEngine {
    private QuestEngine() {}

    public static void tick(GameContext ctx) {
        Map<String, Quest> quests = ctx.getWorld().getQuests();

        for (Quest q : quests.values()) {
            // Skipping active and completed quests keeps a tick from resetting progress or
            // reviving a finished quest.
            if (q.autoStart() && !ctx.getQuestLog().isActive(q.id()) && !ctx.getQuestLog().isCompleted(q.id())) {
                ctx.getQuestLog().start(q.id());
            }
        }

        int guard = 0;
        // Each pass that changes anything advances a stage or finishes a quest, so this caps the
        // passes. For example, two quests of three stages each allow at most 3+3+2+1 = 9 passes,
        // even if effects keep conditions true.
        int max = totalStages(quests) + quests.size() + 1;
        boolean changed = true;

        while (changed && guard++ < max) {
            changed = false;
            // A copy is needed because finish removes the id from the live active view during the
            // loop, which would otherwise throw ConcurrentModificationException.
            for (String id : new ArrayList<>(ctx.getQuestLog().active())) {
                Quest q = quests.get(id);
                // Ids with no definition, for example from restored state, are ignored rather than
                // finished.
                if (q == null) continue;

                int idx = ctx.getQuestLog().stageIndex(id);
                // An index already past the last stage finishes the quest without checking any
                // conditions.
                if (idx >= q.stages().size()) {
                    finish(ctx, q);
                    changed = true;
                    continue;
                }

                QuestStage stage = q.stages().get(idx);
                if (Conditions.all(stage.completion(), ctx)) {
                    Effects.applyAll(stage.onComplete(), ctx);

                    ctx.getIo().print(
                            StyledText.builder()
                            .heading("✓ Objective complete: ")
                            .plain(stage.objective())
                            .build()
                    );

                    ctx.getQuestLog().advance(id);

                    // Finishing right away makes the quest-complete line follow its last objective
                    // line in the same pass.
                    if (ctx.getQuestLog().stageIndex(id) >= q.stages().size()) {
                        finish(ctx, q);
                    }

                    // Another pass runs, so a following stage whose conditions already hold also
                    // completes in this tick.
                    changed = true;
                }
            }
        }
    }

    private static void finish(GameContext ctx, Quest q) {
        // This guard ensures a quest's completion effects apply only once, even if finish is
        // reached twice.
        if (ctx.getQuestLog().isCompleted(q.id())) return;
        Effects.applyAll(q.onComplete(), ctx);
        ctx.getQuestLog().complete(q.id());
        ctx.getIo().print(StyledText.builder().heading("★ Quest complete: ").plain(q.title()).build());
        // The save runs after the log is updated, so saved state already holds the completion.
        ctx.save();
    }

    public static QuestView viewOf(GameContext ctx) {
        Map<String, Quest> quests = ctx.getWorld().getQuests();

        List<QuestEntry> active = new ArrayList<>();
        for (String id : ctx.getQuestLog().active()) {
            Quest q = quests.get(id);
            if (q == null) continue;

            int idx = ctx.getQuestLog().stageIndex(id);
            // An index past the end, which tick normally finishes, shows an empty objective.
            String objective = idx < q.stages().size() ? q.stages().get(idx).objective() : "";
            active.add(new QuestEntry(q.title(), objective));
        }

        List<String> completed = new ArrayList<>();
        for (String id : ctx.getQuestLog().completed()) {
            Quest q = quests.get(id);
            // Completed ids with no definition are listed by their raw id.
            completed.add(q == null ? id : q.title());
        }
        return new QuestView(active, completed);
    }

    private static int totalStages(Map<String, Quest> quests) {
        int total = 0;
        for (Quest q : quests.values()) total += q.stages().size();
        return total;
    }
}
