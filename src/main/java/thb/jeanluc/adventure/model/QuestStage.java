package thb.jeanluc.adventure.model;

import java.util.List;

/** One quest stage: when its conditions hold, the quest advances and its effects fire. */
public record QuestStage(String objective, List<Condition> completion, List<Effect> onComplete) {

    public QuestStage {
        completion = completion == null ? List.of() : List.copyOf(completion);
        onComplete = onComplete == null ? List.of() : List.copyOf(onComplete);
    }
}
