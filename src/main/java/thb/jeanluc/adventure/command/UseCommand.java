/*
 * "use" and "read" both reach this one object. The carried item's own use method decides what
 * happens, and Names.carried reports an item the player does not have.
 */
package thb.jeanluc.adventure.command;

import java.util.List;

import thb.jeanluc.adventure.game.GameContext;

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
        Names.carried(ctx, String.join(" ", args)).ifPresent(item -> item.use(ctx));
    }
}
