package thb.jeanluc.adventure.model;

import java.util.List;

import lombok.Builder;
import lombok.Getter;

import thb.jeanluc.adventure.model.item.Item;

/**
 * A single reaction to a given item: the item it takes, optional loot,
 * the response text, its preconditions and its effects.
 */
@Getter
@Builder
public class NpcReaction {

    /** Item consumed from the player's inventory. */
    private final Item consumes;
    /** Optional loot granted on success. */
    private final Item gives;
    /** Prose printed on success. */
    private final String response;
    /** Preconditions that must all hold for the reaction to land. */
    private final List<Condition> requires;
    /** Consequences fired on success. */
    private final List<Effect> effects;
}
