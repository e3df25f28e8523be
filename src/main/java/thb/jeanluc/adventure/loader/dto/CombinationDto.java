package thb.jeanluc.adventure.loader.dto;

import java.util.List;

/**
 * Intermediate object for combinations.yaml: a recipe for combining two items.
 */
public record CombinationDto(
        String a,
        String b,
        List<ConditionDto> requires,
        List<String> consume,
        String produce,
        List<EffectDto> effects,
        String response,
        String failText) {
}
