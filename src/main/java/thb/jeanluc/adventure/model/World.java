package thb.jeanluc.adventure.model;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;

import thb.jeanluc.adventure.model.item.Item;

/** The shape of a single adventure: all its rooms, items, NPCs, quests,
 *  endings, and combination rules. Held by the loader and shared by the engine. */
@Getter
@AllArgsConstructor
public class World {
    private final Map<String, Room> rooms;
    private final Map<String, Item> items;
    private final Map<String, Npc> npcs;
    private final String title;
    /** Text printed whenever a new game begins. */
    private final String welcomeMessage;
    /** Quest definitions keyed by id. Empty for content without quests. */
    private final Map<String, Quest> quests;
    /** The possible endings. Empty for content that never ends the game. */
    private final List<Ending> endings;
    /** Object combination rules keyed by id. Empty for content that defines none. */
    private final Map<String, Combination> combinations;

    /** No quests, endings or combination rules. */
    public World(Map<String, Room> rooms, Map<String, Item> items, Map<String, Npc> npcs,
                 String title, String welcomeMessage) {
        this(rooms, items, npcs, title, welcomeMessage, Map.of(), List.of(), Map.of());
    }

    /** Welcome message and quests, but no endings. */
    public World(Map<String, Room> rooms, Map<String, Item> items, Map<String, Npc> npcs,
                 String title, String welcomeMessage, Map<String, Quest> quests) {
        this(rooms, items, npcs, title, welcomeMessage, quests, List.of(), Map.of());
    }

    /** Welcome message, quests and endings, but no combination rules. */
    public World(Map<String, Room> rooms, Map<String, Item> items, Map<String, Npc> npcs,
                 String title, String welcomeMessage, Map<String, Quest> quests, List<Ending> endings) {
        this(rooms, items, npcs, title, welcomeMessage, quests, endings, Map.of());
    }
}
