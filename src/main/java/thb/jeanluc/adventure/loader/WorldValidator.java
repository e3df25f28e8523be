/*
 * Checks a resolved world in three passes: id syntax for items, NPCs and rooms, then the start
 * room from game.yaml, then NPC greetings. It stops at the first failure with a
 * WorldLoadException. validate fixes that order, so a bad id is reported before a bad start room.
 */
package thb.jeanluc.adventure.loader;

import java.util.Map;
import java.util.regex.Pattern;

import lombok.AllArgsConstructor;

import thb.jeanluc.adventure.loader.dto.GameDto;
import thb.jeanluc.adventure.model.Npc;
import thb.jeanluc.adventure.model.Room;
import thb.jeanluc.adventure.model.item.Item;

/**
 * Sanity checks on a fully resolved world: ids match the syntax, the start room
 * exists, every NPC has a non-empty greeting. Throws {@link WorldLoadException}
 * (carrying the offending id) on the first violation (fail-fast).
 */
@AllArgsConstructor
public class WorldValidator {

    /**
     * A lowercase letter comes first, then lowercase letters, digits or underscores. So old_key2
     * passes, while Old_key and 2door fail.
     */
    private static final Pattern ID_PATTERN = Pattern.compile("^[a-z][a-z0-9_]*$");

    private final Map<String, Item> items;
    private final Map<String, Npc> npcs;
    private final Map<String, Room> rooms;
    private final GameDto gameDto;

    public void validate() {
        validateIds();
        validateStartRoom();
        validateGreetings();
    }

    private void validateIds() {
        items.keySet().forEach(this::requireValidId);
        npcs.keySet().forEach(this::requireValidId);
        rooms.keySet().forEach(this::requireValidId);
    }

    private void requireValidId(String id) {
        // A null id fails too and is printed as 'null' in the message.
        if (id == null || !ID_PATTERN.matcher(id).matches()) {
            throw new WorldLoadException("Invalid id '" + id + "': must match " + ID_PATTERN);
        }
    }

    private void validateStartRoom() {
        // Also covers a game.yaml that parsed to null.
        if (gameDto == null || gameDto.startRoom() == null) {
            throw new WorldLoadException("game.yaml is missing 'startRoom'");
        }
        if (!rooms.containsKey(gameDto.startRoom())) {
            throw new WorldLoadException(
                    "game.yaml.startRoom '" + gameDto.startRoom() + "' does not match any room");
        }
    }

    private void validateGreetings() {
        for (Npc npc : npcs.values()) {
            // Whitespace-only greetings count as empty via isBlank.
            if (npc.getGreeting() == null || npc.getGreeting().isBlank()) {
                throw new WorldLoadException("NPC '" + npc.getId() + "' has an empty greeting");
            }
        }
    }
}
