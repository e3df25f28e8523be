package thb.jeanluc.adventure.loader.dto;

import java.util.List;

/**
 * A movement gate on a room exit (rooms.yaml → exitLocks): the {@code direction},
 * the {@code requires} conditions for using it, and the {@code blocked} text.
 */
public record ExitLockDto(
        String direction,
        List<ConditionDto> requires,
        String blocked) {
}
