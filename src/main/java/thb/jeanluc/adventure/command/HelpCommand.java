/*
 * Prints a heading, then one help line per registered command, in the order the commands were
 * registered.
 */
package thb.jeanluc.adventure.command;

import java.util.List;

import thb.jeanluc.adventure.game.GameContext;
import thb.jeanluc.adventure.io.text.StyledText;

/** {@code help} lists the registered commands. */
public class HelpCommand implements Command {
    private final CommandRegistry registry;

    public HelpCommand(CommandRegistry registry) {
        this.registry = registry;
    }

    @Override
    public List<String> verbs() {
        return List.of("help");
    }

    @Override
    public String help() {
        return "help  - list the commands";
    }

    @Override
    public void execute(GameContext ctx, List<String> args) {
        StyledText.Builder text = StyledText.builder().heading("Commands");
        // The registry is read when help runs, so commands registered after this one, such as
        // skip, are listed too.
        for (Command command : registry.commands()) {
            text.plain("\n  " + command.help());
        }
        ctx.getIo().print(text.build());
    }
}
