package thb.jeanluc.adventure.loader.dto;

import java.util.List;

/**
 * Intermediate object for quests.yaml: a quest arc with stages.
 */
public record QuestDto(
        String id,
        String title,
        Boolean autoStart,
        List<QuestStageDto> stages,
        List<EffectDto> onComplete) {
}
