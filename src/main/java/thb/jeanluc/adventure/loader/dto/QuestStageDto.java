package thb.jeanluc.adventure.loader.dto;

import java.util.List;

/**
 * A quest stage — objective string, the conditions for advancing,
 * plus onComplete effects.
 */
public record QuestStageDto(
        String objective,
        List<ConditionDto> completion,
        List<EffectDto> onComplete) {
}
