package thb.jeanluc.adventure.save;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import thb.jeanluc.adventure.game.GameSession;
import thb.jeanluc.adventure.game.QuestLog;
import thb.jeanluc.adventure.model.Player;
import thb.jeanluc.adventure.model.Room;
import thb.jeanluc.adventure.model.World;
import thb.jeanluc.adventure.model.item.Item;
import thb.jeanluc.adventure.model.item.SwitchableItem;

/** Translates between a live {@link GameSession} and a {@link SaveData} snapshot. Pure
 *  (no I/O) — the {@link SaveService} handles files. Capture gathers the mutable dynamic
 *  state; apply restores it onto a freshly-loaded world, blanking the static placements
 *  first so the snapshot is the single source of truth for "where things are". */
public final class SaveCodec {

    private SaveCodec() {}

    /** Capture the session's current dynamic state as a snapshot. */
    public static SaveData capture(GameSession session) {
        World w = session.getWorld();
        Player p = session.getPlayer();

        // Where every item on the map currently lies (rooms only record present ids).
        Map<String, List<String>> roomItems = new LinkedHashMap<>();
        for (Room room : w.getRooms().values()) {
            if (!room.getItems().isEmpty()) {
                roomItems.put(room.getId(), new ArrayList<>(room.getItems().keySet()));
            }
        }
        Map<String, Boolean> switches = new LinkedHashMap<>();
        for (Item item : w.getItems().values()) {
            if (item instanceof SwitchableItem sw) {
                switches.put(sw.getId(), sw.isOn());
            }
        }
        Map<String, Integer> stages = new LinkedHashMap<>();
        QuestLog log = session.getQuestLog();
        for (String id : log.active()) {
            stages.put(id, log.stageIndex(id));
        }

        return new SaveData(SaveData.CURRENT_VERSION, w.getTitle(), session.getSlotName(),
                System.currentTimeMillis(), session.getTurn(), p.getCurrentRoom().getId(),
                new ArrayList<>(p.getVisitedRoomIds()), p.getGold(),
                new ArrayList<>(p.getInventory().keySet()),
                new ArrayList<>(session.getState().all()), stages, new ArrayList<>(log.completed()),
                roomItems, switches);
    }

    /** Restore {@code data} onto {@code session}. The session must already wrap a fresh
     *  copy of the world content (from the world loader) — its static item placements are
     *  cleared here and rebuilt from the snapshot, so the snapshot wins. */
    public static void apply(SaveData data, GameSession session) {
        World w = session.getWorld();
        Player p = session.getPlayer();

        // Static placements are discarded; the snapshot is authoritative.
        for (Room room : w.getRooms().values()) {
            room.getItems().clear();
        }
        p.getInventory().clear();

        // Put each item back in its saved place.
        for (Map.Entry<String, List<String>> e : data.roomItemIds().entrySet()) {
            Room room = requireRoom(w, e.getKey());
            for (String itemId : e.getValue()) {
                room.addItem(requireItem(w, itemId));
            }
        }
        for (String itemId : data.inventoryItemIds()) {
            p.addItem(requireItem(w, itemId));
        }

        // Switches (stateful items).
        for (Map.Entry<String, Boolean> e : data.switchStates().entrySet()) {
            Item item = requireItem(w, e.getKey());
            if (item instanceof SwitchableItem sw) {
                sw.setState(e.getValue());
            }
        }

        // Player position / progress.
        p.getVisitedRoomIds().clear();
        p.getVisitedRoomIds().addAll(data.visitedRoomIds());
        p.setCurrentRoom(requireRoom(w, data.currentRoomId()));
        p.setGold(data.gold());

        // Engine state.
        session.getState().restore(data.flags());
        session.getQuestLog().restore(data.questStages(), data.questCompleted());
        session.setTurn(data.turn());
    }

    private static Room requireRoom(World w, String id) {
        Room r = w.getRooms().get(id);
        if (r == null) {
            throw new SaveException("Save refers to unknown room '" + id
                    + "'. The game content may have changed.");
        }
        return r;
    }

    private static Item requireItem(World w, String id) {
        Item i = w.getItems().get(id);
        if (i == null) {
            throw new SaveException("Save refers to unknown item '" + id
                    + "'. The game content may have changed.");
        }
        return i;
    }
}
