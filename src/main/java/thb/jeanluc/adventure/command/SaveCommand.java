/*
 * Writes the session to its slot and confirms with the slot name. If saving throws a
 * SaveException, the confirmation is skipped and GameLoop shows the error instead.
 */
package thb.jeanluc.adventure.command;

import java.util.List;

import thb.jeanluc.adventure.game.GameContext;

/** {@code save} writes the game to its slot. */
public class SaveCommand implements Command {

    @Override
    public List<String> verbs() {
        return List.of("save");
    }

    @Override
    public String help() {
        return "save  - save the game";
    }

    @Override
    public void execute(GameContext ctx, List<String> args) {
        ctx.save();
        ctx.getIo().write("Game saved as \"" + ctx.getSession().getSlotName() + "\".");
    }
}
