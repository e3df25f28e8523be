/*
 * Carries one reaction from an NPC entry. requires and effects hold ConditionDto and EffectDto
 * records.
 */
package thb.jeanluc.adventure.loader.dto;

import java.util.List;

/**
 * Intermediate object for the "reactions" list within an NPC entry in
 * npcs.yaml. {@code gives} / {@code consumes} are item id strings.
 *
 * <p>{@link #requires()} and {@link #effects()} are optional.
 */
public record ReactionDto(
        String onReceive,
        String response,
        String gives,
        String consumes,
        List<ConditionDto> requires,
        List<EffectDto> effects) {

    /** Convenience constructor for reactions without requires/effects. */
    public ReactionDto(String onReceive, String response, String gives, String consumes) {
        // Passes null for requires and effects. ConditionDto.toModelList and EffectDto.toModelList
        // turn a null list into an empty one.
        this(onReceive, response, gives, consumes, null, null);
    }
}
