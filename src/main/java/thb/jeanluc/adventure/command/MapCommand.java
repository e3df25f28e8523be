/*
 * Shows a map layout built from the world, the ids of the rooms visited and the room the player is
 * in.
 */
package thb.jeanluc.adventure.command;

import java.util.List;

import thb.jeanluc.adventure.game.GameContext;
import thb.jeanluc.adventure.map.MapLayout;

/** {@code map} prints the explored rooms. */
public class MapCommand implements Command {

    @Override
    public List<String> verbs() {
        return List.of("map");
    }

    @Override
    public String help() {
        return "map  - show the rooms you have explored";
    }

    @Override
    public void execute(GameContext ctx, List<String> args) {
        ctx.getIo().showMap(MapLayout.compute(ctx.getWorld(), ctx.getPlayer().getVisitedRoomIds(),
                ctx.getPlayer().getCurrentRoom()));
    }
}
