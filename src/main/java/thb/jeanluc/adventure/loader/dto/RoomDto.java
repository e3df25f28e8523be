/*
 * Carries one rooms.yaml entry, with exits, items and NPCs still as id strings that
 * ReferenceResolver.resolveRooms later handles. It also holds the optional exit locks, description
 * states, darkness and music.
 */
package thb.jeanluc.adventure.loader.dto;

import java.util.List;
import java.util.Map;

/**
 * Intermediate object for rooms.yaml. exits maps direction->targetRoomId as
 * strings, like the items/npcs id lists. Room references are applied later
 * via ReferenceResolver.
 */
public record RoomDto(
        String id,
        String name,
        String description,
        Map<String, String> exits,
        List<String> items,
        List<String> npcs,
        List<ExitLockDto> exitLocks,
        List<DescriptionStateDto> descriptionStates,
        Boolean dark,
        String music) {

  /** Convenience constructor for rooms without exit locks, description states, darkness or music. */
  public RoomDto(String id, String name, String description,
                 Map<String, String> exits, List<String> items, List<String> npcs) {
    // Supplies null for the four optional fields, so dark is a null Boolean here rather than
    // false.
    this(id, name, description, exits, items, npcs, null, null, null, null);
  }
}
