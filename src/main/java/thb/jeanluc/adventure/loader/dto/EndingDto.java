package thb.jeanluc.adventure.loader.dto;

import java.util.List;

/**
 * Intermediate object for endings.yaml: a game ending and the {@code when}
 * conditions that trigger it.
 */
public record EndingDto(
        String id,
        String title,
        Boolean victory,
        List<ConditionDto> when,
        String text) {
}
