/*
 * Carries one npcs.yaml entry, including its reactions and optional dialogue table.
 */
package thb.jeanluc.adventure.loader.dto;

import java.util.List;

/**
 * Intermediate object for npcs.yaml. Reactions and the dialogue table are
 * defined inside each NPC entry.
 */
public record NpcDto(
        String id,
        String name,
        String description,
        String greeting,
        List<ReactionDto> reactions,
        List<DialogueLineDto> dialogue) {

  /** Convenience constructor for NPCs without a dialogue table. */
  public NpcDto(String id, String name, String description, String greeting,
                List<ReactionDto> reactions) {
    // Passes null for dialogue, so a record built this way has no dialogue list at all rather than
    // an empty one.
    this(id, name, description, greeting, reactions, null);
  }
}
