/*
 * Prints each carried item's name on its own indented line under "You are carrying:", or a single
 * sentence when the inventory is empty.
 */
package thb.jeanluc.adventure.command;

import java.util.List;

import thb.jeanluc.adventure.game.GameContext;
import thb.jeanluc.adventure.io.text.StyledText;
import thb.jeanluc.adventure.model.item.Item;

/** {@code inventory} lists what the player carries. */
public class InventoryCommand implements Command {

    @Override
    public List<String> verbs() {
        return List.of("inventory");
    }

    @Override
    public String help() {
        return "inventory  - list what you carry";
    }

    @Override
    public void execute(GameContext ctx, List<String> args) {
        if (ctx.getPlayer().getInventory().isEmpty()) {
            ctx.getIo().write("You are carrying nothing.");
            return;
        }
        StyledText.Builder text = StyledText.builder().plain("You are carrying:");
        for (Item item : ctx.getPlayer().getInventory().values()) {
            // Each name is styled as an item, while the line break and indent stay plain text.
            text.plain("\n  ").item(item.getName());
        }
        ctx.getIo().print(text.build());
    }
}
