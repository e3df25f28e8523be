/*
 * Builds a grid view of the rooms a player has seen. compute takes the first id the visited set
 * yields as the origin and asks bfs to give every room reachable from it an (x, y), one cell per
 * compass exit via delta. It then marks visited cells and the current room, and adds unvisited
 * exit targets as unnamed KNOWN cells. Finally it shifts coordinates so the smallest x and y are
 * zero and lists one connection per room pair. Nothing is cached, so each call walks the room
 * graph afresh.
 */
package thb.jeanluc.adventure.map;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.extern.slf4j.Slf4j;

import thb.jeanluc.adventure.io.text.CellState;
import thb.jeanluc.adventure.io.text.Connection;
import thb.jeanluc.adventure.io.text.MapView;
import thb.jeanluc.adventure.io.text.RoomCell;
import thb.jeanluc.adventure.model.Direction;
import thb.jeanluc.adventure.model.Room;
import thb.jeanluc.adventure.model.World;

/**
 * Computes a map layout from the world's room graph: rooms are
 * placed on a grid by BFS from the first visited room, honouring compass
 * directions. Map is computed at each call so it is always current.
 */
@Slf4j
public final class MapLayout {

    private MapLayout() {}

    public static MapView compute(World world, Set<String> visited, Room current) {
        if (visited.isEmpty()) {
            return new MapView(List.of(), List.of());
        }
        // The anchor becomes (0,0). If the set keeps insertion order, as a LinkedHashSet does, the
        // anchor is the first room entered, so the layout stays put between calls.
        String anchorId = visited.iterator().next();
        Room anchor = world.getRooms().get(anchorId);
        // An anchor id unknown to the world yields an empty view instead of a failure further
        // down.
        if (anchor == null) {
            return new MapView(List.of(), List.of());
        }

        // BFS lays out coordinates starting from the anchor.
        Map<String, int[]> coords = bfs(anchor);

        // Build cells.
        Map<String, CellState> placed = new LinkedHashMap<>();
        for (String id : visited) {
            // Visited rooms that cannot be reached from the anchor have no coordinates and are
            // left off the map.
            if (!coords.containsKey(id)) {
                continue;
            }
            // current must not be null here; the visited id equal to its id becomes CURRENT and
            // the others VISITED.
            placed.put(id, id.equals(current.getId()) ? CellState.CURRENT : CellState.VISITED);
        }
        // Add known-next-neighbours for fog of war.
        for (String id : visited) {
            Room r = world.getRooms().get(id);
            if (r == null) {
                continue;
            }
            for (Room nb : r.getExits().values()) {
                // Neighbours already placed keep their VISITED or CURRENT state; only new,
                // reachable ones are added as KNOWN.
                if (!placed.containsKey(nb.getId()) && coords.containsKey(nb.getId())) {
                    placed.put(nb.getId(), CellState.KNOWN);
                }
            }
        }

        // placed always holds the anchor, which sits at (0,0), so both minima end up as real
        // values that are at most zero.
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        for (String id : placed.keySet()) {
            int[] c = coords.get(id);
            minX = Math.min(minX, c[0]);
            minY = Math.min(minY, c[1]);
        }

        Map<String, RoomCell> cells = new LinkedHashMap<>();
        for (Map.Entry<String, CellState> e : placed.entrySet()) {
            int[] c = coords.get(e.getKey());
            // KNOWN cells show "?" so the names of unvisited rooms stay hidden.
            String name = e.getValue() == CellState.KNOWN
                    ? "?"
                    : world.getRooms().get(e.getKey()).getName();
            // For example, cells at (-2,1) and (0,-1) give minX -2 and minY -1, so they land at
            // (0,2) and (2,0).
            cells.put(e.getKey(), new RoomCell(e.getKey(), name, c[0] - minX, c[1] - minY, e.getValue()));
        }

        // Connections, deduplicated by sorted-id pair.
        List<Connection> connections = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        // Only exits leaving visited rooms are drawn, so an edge between two KNOWN cells never
        // appears.
        for (String id : visited) {
            Room r = world.getRooms().get(id);
            RoomCell from = cells.get(id);
            if (r == null || from == null) {
                continue;
            }
            for (Room nb : r.getExits().values()) {
                RoomCell to = cells.get(nb.getId());
                if (to == null) {
                    continue;
                }
                // The exits a to b and b to a give the same key "a|b", so a two-way passage is
                // drawn once.
                String key = id.compareTo(nb.getId()) < 0 ? id + "|" + nb.getId() : nb.getId() + "|" + id;
                if (seen.add(key)) {
                    connections.add(new Connection(from, to));
                }
            }
        }
        return new MapView(List.copyOf(cells.values()), connections);
    }

    private static Map<String, int[]> bfs(Room anchor) {
        Map<String, int[]> coords = new HashMap<>();
        Deque<Room> queue = new ArrayDeque<>();
        coords.put(anchor.getId(), new int[] {0, 0});
        queue.add(anchor);
        while (!queue.isEmpty()) {
            Room r = queue.poll();
            int[] c = coords.get(r.getId());
            // Each exit moves one cell by delta; for example, EAST from (0,0) gives (1,0).
            for (Map.Entry<Direction, Room> e : r.getExits().entrySet()) {
                Room nb = e.getValue();
                int[] d = delta(e.getKey());
                int[] nc = {c[0] + d[0], c[1] + d[1]};
                int[] existing = coords.get(nb.getId());
                if (existing == null) {
                    coords.put(nb.getId(), nc);
                    queue.add(nb);
                } else if (existing[0] != nc[0] || existing[1] != nc[1]) {
                    log.warn("Map layout collision at room '{}' ({} vs {},{}); keeping first placement",
                            nb.getId(), Arrays.toString(existing), nc[0], nc[1]);
                }
            }
        }
        return coords;
    }

    /**
     * y grows toward SOUTH, so NORTH is -1 and the map reads top-down.
     */
    private static int[] delta(Direction d) {
        return switch (d) {
            case NORTH -> new int[] {0, -1};
            case SOUTH -> new int[] {0, 1};
            case EAST -> new int[] {1, 0};
            case WEST -> new int[] {-1, 0};
        };
    }
}
