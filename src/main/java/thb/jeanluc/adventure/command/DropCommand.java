/*
 * Moves a named carried item from the inventory into the current room. Names.carried prints the
 * message when the player has no such item.
 */
package thb.jeanluc.adventure.command;

import java.util.List;
import java.util.Optional;

import thb.jeanluc.adventure.game.GameContext;
import thb.jeanluc.adventure.model.item.Item;

/** {@code drop <item>} puts a carried item down in the room. */
public class DropCommand implements Command {

    @Override
    public List<String> verbs() {
        return List.of("drop");
    }

    @Override
    public String help() {
        return "drop <item>  - put a carried item down";
    }

    @Override
    public void execute(GameContext ctx, List<String> args) {
        Optional<Item> item = Names.carried(ctx, String.join(" ", args));
        if (item.isEmpty()) return;
        // The same Item object moves from the inventory to the room, so any state it holds goes
        // with it.
        ctx.getPlayer().removeItem(item.get().getId());
        ctx.getPlayer().getCurrentRoom().addItem(item.get());
        ctx.getIo().write("You drop the " + item.get().getName() + ".");
    }
}
