package thb.jeanluc.adventure.save;

import java.util.List;
import java.util.Map;

/** Wire-format snapshot of the mutable half of the world: the player, the per-playthrough
 *  dynamic parts of the world, and engine state. Static content (room descriptions, item
 *  definitions) is never saved. Persisted as versioned JSON; rehydrated entirely by ids
 *  against a freshly-loaded {@link thb.jeanluc.adventure.model.World}. */
public record SaveData(
        int schemaVersion,
        String worldTitle,
        String slotName,
        long savedAtEpochMillis,
        int turn,

        // Player
        String currentRoomId,
        List<String> visitedRoomIds,
        int gold,
        List<String> inventoryItemIds,      // in order

        // Engine
        List<String> flags,
        Map<String, Integer> questStages,        // active quest -> stage index
        List<String> questCompleted,

        // Mutable world
        Map<String, List<String>> roomItemIds,   // roomId -> items lying there (also captures takes/drops)
        Map<String, Boolean> switchStates        // stateful item id -> on/off
) {
    /** The schema version this build writes; loads reject anything else. */
    public static final int CURRENT_VERSION = 1;

    public SaveData {
        visitedRoomIds = visitedRoomIds == null ? List.of() : visitedRoomIds;
        inventoryItemIds = inventoryItemIds == null ? List.of() : inventoryItemIds;
        flags = flags == null ? List.of() : flags;
        questStages = questStages == null ? Map.of() : questStages;
        questCompleted = questCompleted == null ? List.of() : questCompleted;
        roomItemIds = roomItemIds == null ? Map.of() : roomItemIds;
        switchStates = switchStates == null ? Map.of() : switchStates;
    }
}
