/*
 * Marks the context as over. GameLoop sees this right after the command and returns to the main
 * menu without counting a turn or checking endings.
 */
package thb.jeanluc.adventure.command;

import java.util.List;

import thb.jeanluc.adventure.game.GameContext;

/** {@code quit} leaves the game for the main menu. */
public class QuitCommand implements Command {

    @Override
    public List<String> verbs() {
        return List.of("quit");
    }

    @Override
    public String help() {
        return "quit  - leave the game for the main menu";
    }

    @Override
    public void execute(GameContext ctx, List<String> args) {
        ctx.getIo().write("You leave the game.");
        ctx.end();
    }
}
