/*
 * Carries one items.yaml entry. The eight-argument constructor serves items without effects or a
 * light setting.
 */
package thb.jeanluc.adventure.loader.dto;

import java.util.List;

/**
 * Intermediate object for items.yaml. Field names map directly from the YAML keys.
 */
public record ItemDto(
        String type,
        String id,
        String name,
        String description,
        String readText,
        Boolean initialState,
        String onText,
        String offText,
        List<EffectDto> effects,
        Boolean light) {

    /**
     * Convenience constructor without {@code effects} and {@code light}; both
     * are set to null.
     */
    public ItemDto(String type, String id, String name, String description,
                   String readText, Boolean initialState, String onText, String offText) {
        // Delegates to the canonical constructor with effects and light both null, leaving any
        // defaulting to the code that reads them.
        this(type, id, name, description, readText, initialState, onText, offText, null, null);
    }
}
