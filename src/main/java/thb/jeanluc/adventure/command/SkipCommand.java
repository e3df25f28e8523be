/*
 * Ends the tutorial through the guide passed in. That is why GameLoop registers this command
 * itself after building the guide, instead of CommandRegistry.standard doing it. When no tutorial
 * is running, the player is told so before the guide is asked to skip.
 */
package thb.jeanluc.adventure.command;

import java.util.List;

import thb.jeanluc.adventure.game.GameContext;
import thb.jeanluc.adventure.game.TutorialGuide;

/** {@code skip} ends the tutorial. */
public class SkipCommand implements Command {
    private final TutorialGuide guide;

    public SkipCommand(TutorialGuide guide) {
        this.guide = guide;
    }

    @Override
    public List<String> verbs() {
        return List.of("skip");
    }

    @Override
    public String help() {
        return "skip  - skip the tutorial";
    }

    @Override
    public void execute(GameContext ctx, List<String> args) {
        if (!guide.isActive()) {
            ctx.getIo().write("No tutorial is running.");
        }
        guide.skip(ctx);
    }
}
