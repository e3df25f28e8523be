package thb.jeanluc.adventure.loader.dto;

import java.util.List;

/**
 * One alternative description state of a room (rooms.yaml → descriptionStates):
 * the {@code text} together with the {@code when} conditions under which it applies.
 */
public record DescriptionStateDto(
        List<ConditionDto> when,
        String text) {
}
