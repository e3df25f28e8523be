/*
 * Moves the player. A direction walks one exit unless a lock blocks it. Any word that is not a
 * direction is taken as the name of a visited room, reached by a breadth-first search over
 * unlocked exits. Lock conditions are checked against the game as it stands at the moment of the
 * move or the search. Travel moves the player room by room and gives the screen a fresh map at
 * each step; both ways end by describing the room reached.
 */
package thb.jeanluc.adventure.command;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import thb.jeanluc.adventure.game.Conditions;
import thb.jeanluc.adventure.game.GameContext;
import thb.jeanluc.adventure.map.MapLayout;
import thb.jeanluc.adventure.model.Direction;
import thb.jeanluc.adventure.model.ExitLock;
import thb.jeanluc.adventure.model.Player;
import thb.jeanluc.adventure.model.Room;

/** {@code go <direction>} walks one exit; {@code go <room>} travels to a visited room. */
public class GoCommand implements Command {

    @Override
    public List<String> verbs() {
        return List.of("go");
    }

    @Override
    public String help() {
        return "go <direction> | go <room>  - walk, or travel to a room you have visited";
    }

    @Override
    public void execute(GameContext ctx, List<String> args) {
        if (args.isEmpty()) {
            ctx.getIo().write("Go where?");
            return;
        }
        Direction direction;
        try {
            // Direction.fromString throws for a word that is not a direction. That exception is
            // what switches to travel, with all the words joined as a room name.
            direction = Direction.fromString(args.get(0));
        } catch (IllegalArgumentException notADirection) {
            travel(ctx, String.join(" ", args));
            return;
        }
        Room here = ctx.getPlayer().getCurrentRoom();
        Optional<Room> target = here.getExit(direction);
        if (target.isEmpty()) {
            ctx.getIo().write("You can't go " + direction.getLabel() + " from here.");
            return;
        }
        // An exit with no entry in the lock map is always open.
        ExitLock lock = here.getExitLocks().get(direction);
        if (lock != null && !Conditions.all(lock.requires(), ctx)) {
            ctx.getIo().write(lock.blocked());
            return;
        }
        ctx.getPlayer().setCurrentRoom(target.get());
        LookCommand.describeRoom(ctx);
    }

    private void travel(GameContext ctx, String typed) {
        Player player = ctx.getPlayer();
        // Only visited rooms are candidates, tried in the order of the visited ids, and the first
        // id or name match wins.
        Optional<Room> goal = player.getVisitedRoomIds().stream()
                .map(id -> ctx.getWorld().getRooms().get(id))
                .filter(r -> Names.matches(r.getId(), r.getName(), typed))
                .findFirst();
        if (goal.isEmpty()) {
            ctx.getIo().write("You know no place called " + typed + ".");
            return;
        }
        // This compares by identity, so it holds only if the world keeps one Room object per room.
        if (goal.get() == player.getCurrentRoom()) {
            ctx.getIo().write("You are already there.");
            return;
        }
        List<Room> path = path(ctx, player.getCurrentRoom(), goal.get());
        if (path == null) {
            ctx.getIo().write("There is no open way to " + goal.get().getName() + ".");
            return;
        }
        // Each step becomes the current room before its map is computed, so every map is built
        // around the room the player has just entered.
        for (Room step : path) {
            player.setCurrentRoom(step);
            ctx.getIo().travelStep(MapLayout.compute(ctx.getWorld(), player.getVisitedRoomIds(), step));
        }
        LookCommand.describeRoom(ctx);
    }

    /** The rooms after {@code start} on a shortest path of unlocked exits to {@code goal}, or null. */
    private List<Room> path(GameContext ctx, Room start, Room goal) {
        // cameFrom doubles as the set of seen rooms. The start maps to itself, so the walk back
        // below has a stop point and the start is never queued again.
        Map<Room, Room> cameFrom = new HashMap<>();
        Deque<Room> queue = new ArrayDeque<>(List.of(start));
        cameFrom.put(start, start);
        while (!queue.isEmpty()) {
            Room room = queue.poll();
            if (room == goal) {
                LinkedList<Room> path = new LinkedList<>();
                // Walking back and adding to the front gives the rooms after start in order. With
                // exits A→B→C, cameFrom is {A:A, B:A, C:B}; from C the loop adds C, then B, stops
                // at A, and returns [B, C].
                for (Room at = goal; at != start; at = cameFrom.get(at)) {
                    path.addFirst(at);
                }
                return path;
            }
            for (Map.Entry<Direction, Room> exit : room.getExits().entrySet()) {
                ExitLock lock = room.getExitLocks().get(exit.getKey());
                boolean open = lock == null || Conditions.all(lock.requires(), ctx);
                // putIfAbsent returns null only the first time a room is reached, so each room is
                // queued once. Because breadth-first search reaches rooms in order of distance,
                // that first predecessor lies on a shortest path.
                if (open && cameFrom.putIfAbsent(exit.getValue(), room) == null) {
                    queue.add(exit.getValue());
                }
            }
        }
        // The queue runs dry when every room reachable through open exits has been seen without
        // meeting the goal.
        return null;
    }
}
