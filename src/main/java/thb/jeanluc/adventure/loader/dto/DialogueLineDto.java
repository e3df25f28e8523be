package thb.jeanluc.adventure.loader.dto;

import java.util.List;

/**
 * One line in an NPC's dialogue table (npcs.yaml → dialogue): the {@code text}
 * together with the {@code when} conditions under which it applies.
 */
public record DialogueLineDto(
        List<ConditionDto> when,
        String text) {
}
