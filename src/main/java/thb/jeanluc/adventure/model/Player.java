package thb.jeanluc.adventure.model;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Set;

import lombok.Getter;

import thb.jeanluc.adventure.model.item.Item;

/**
 * Minimal player record: a current room pointer, an inventory,
 * a gold balance and the list of room ids visited so far.
 */
@Getter
public class Player {

    private Room currentRoom;
    private final Set<String> visitedRoomIds = new LinkedHashSet<>();
    private final LinkedHashMap<String, Item> inventory = new LinkedHashMap<>();
    private int gold;

    public Player(Room startRoom, int startGold) {
        if (startRoom == null) throw new IllegalArgumentException("startRoom must not be null");
        if (startGold < 0) throw new IllegalArgumentException("startGold must not be negative");
        this.currentRoom = startRoom;
        this.gold = startGold;
        this.visitedRoomIds.add(startRoom.getId());
    }

    public void setCurrentRoom(Room room) {
        this.currentRoom = room;
        this.visitedRoomIds.add(room.getId());
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    /** Adds an item to the player's inventory keyed by its id. */
    public void addItem(Item item) {
        inventory.put(item.getId(), item);
    }

    /** Removes and returns the item with {@code itemId}, if present. */
    public Optional<Item> removeItem(String itemId) {
        return Optional.ofNullable(inventory.remove(itemId));
    }

    /** Finds the item with {@code itemId} without removing it. */
    public Optional<Item> findItem(String itemId) {
        return Optional.ofNullable(inventory.get(itemId));
    }

    /** Convenience: whether the item is carried. */
    public boolean hasItem(String itemId) {
        return inventory.containsKey(itemId);
    }
}
