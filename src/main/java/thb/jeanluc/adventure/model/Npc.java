package thb.jeanluc.adventure.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import lombok.Builder;
import lombok.Getter;

/**
 * Optional rich NPC model. A room NPC has a minimal shell plus a
 * reaction map keyed by the trigger item id.
 */
@Getter
@Builder
public class Npc {

    private final String id;
    private final String name;
    private final String description;
    private final String greeting;
    private final Map<String, NpcReaction> reactions;
    /** Conditional small talk: the first wholly-met line speaks. */
    @Builder.Default
    private final List<DialogueLine> dialogue = new ArrayList<>();

    /** Appends a dialogue line. */
    public void addDialogue(DialogueLine line) {
        dialogue.add(line);
    }

    /** Returns the reaction triggered by {@code itemId} if present. */
    public Optional<NpcReaction> reactionFor(String itemId) {
        return Optional.ofNullable(reactions.get(itemId));
    }

    /** Creates an NPC with an empty reaction map, to be filled later. */
    public static Npc shell(String id, String name, String description, String greeting) {
        return Npc.builder()
                .id(id)
                .name(name)
                .description(description)
                .greeting(greeting)
                .reactions(new HashMap<>())
                .build();
    }

    /** Registers the reaction triggered when the player gives {@code triggerItemId}. */
    public void putReaction(String triggerItemId, NpcReaction reaction) {
        reactions.put(triggerItemId, reaction);
    }
}
