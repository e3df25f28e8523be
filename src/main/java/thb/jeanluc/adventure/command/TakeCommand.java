/*
 * Picks up an item from the current room, found by its id or name in any case.
 */
package thb.jeanluc.adventure.command;

import java.util.List;
import java.util.Optional;

import thb.jeanluc.adventure.game.GameContext;
import thb.jeanluc.adventure.model.Room;
import thb.jeanluc.adventure.model.item.Item;

/** {@code take <item>} moves an item from the room to the inventory. */
public class TakeCommand implements Command {

    @Override
    public List<String> verbs() {
        return List.of("take");
    }

    @Override
    public String help() {
        return "take <item>  - pick an item up";
    }

    @Override
    public void execute(GameContext ctx, List<String> args) {
        String typed = String.join(" ", args);
        Room room = ctx.getPlayer().getCurrentRoom();
        Optional<Item> item = Names.item(room.getItems().values(), typed);
        if (item.isEmpty()) {
            ctx.getIo().write("There is no " + typed + " here.");
            return;
        }
        // The item leaves the room before it enters the inventory. The reply uses the item's own
        // name, not what was typed.
        room.removeItem(item.get().getId());
        ctx.getPlayer().addItem(item.get());
        ctx.getIo().write("You take the " + item.get().getName() + ".");
    }
}
