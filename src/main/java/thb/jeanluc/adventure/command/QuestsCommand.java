/*
 * Shows the quest log on screen, using the same QuestEngine view the game loop uses to refresh the
 * journal after each turn.
 */
package thb.jeanluc.adventure.command;

import java.util.List;

import thb.jeanluc.adventure.game.GameContext;
import thb.jeanluc.adventure.game.QuestEngine;

/** {@code quests} prints the quest log. */
public class QuestsCommand implements Command {

    @Override
    public List<String> verbs() {
        return List.of("quests");
    }

    @Override
    public String help() {
        return "quests  - show your quest log";
    }

    @Override
    public void execute(GameContext ctx, List<String> args) {
        ctx.getIo().showQuests(QuestEngine.viewOf(ctx));
    }
}
