package thb.jeanluc.adventure.command;

import java.util.List;
import java.util.Optional;

import thb.jeanluc.adventure.game.GameContext;
import thb.jeanluc.adventure.model.item.Item;

/** {@code use <item>} (or {@code read <item>}) uses a carried item. */
public class UseCommand implements Command {

    @Override
    public List<String> verbs() {
        return List.of("use", "read");
    }

    @Override
    public String help() {
        return "use <item> | read <item>  - use or read a carried item";
    }

    @Override
    public void execute(GameContext ctx, List<String> args) {
        String typed = String.join(" ", args);
        Optional<Item> item = Names.item(ctx.getPlayer().getInventory().values(), typed);
        if (item.isEmpty()) {
            ctx.getIo().write("You don't have " + typed + ".");
            return;
        }
        item.get().use(ctx);
    }
}
