/*
 * Runs one game session. Each pass reads a line, parses it, finds the command by its verb and runs
 * it. A completed command then advances the turn counter, lets the tutorial guide react and ticks
 * the quests. After every known command the world's endings are checked, and the HUD, map and
 * journal are refreshed for the next prompt.
 */
package thb.jeanluc.adventure.game;

import java.util.Optional;

import thb.jeanluc.adventure.command.Command;
import thb.jeanluc.adventure.command.CommandRegistry;
import thb.jeanluc.adventure.command.LookCommand;
import thb.jeanluc.adventure.command.ParsedCommand;
import thb.jeanluc.adventure.command.SkipCommand;
import thb.jeanluc.adventure.io.GameIO;
import thb.jeanluc.adventure.io.text.Hud;
import thb.jeanluc.adventure.io.text.StyledText;
import thb.jeanluc.adventure.map.MapLayout;
import thb.jeanluc.adventure.model.Ending;
import thb.jeanluc.adventure.model.Player;
import thb.jeanluc.adventure.model.Tutorial;
import thb.jeanluc.adventure.save.SaveException;

/** Plays one game: reads commands and runs them until the player quits, input ends or an ending is reached. */
public final class GameLoop {
    private final GameContext ctx;
    /**
     * Each loop builds its own registry, so the skip command registered below belongs to this game
     * only.
     */
    private final CommandRegistry registry = CommandRegistry.standard();
    private final TutorialGuide guide;

    public GameLoop(GameContext ctx, Tutorial tutorial) {
        this.ctx = ctx;
        this.guide = new TutorialGuide(tutorial, registry);
        // Skip is added here rather than in standard() because it needs the guide, and the guide
        // is built with this registry.
        registry.register(new SkipCommand(guide));
    }

    public void run() {
        GameIO io = ctx.getIo();
        LookCommand.describeRoom(ctx);
        guide.begin(ctx);
        refresh();
        while (!ctx.isOver()) {
            String line = io.readLine();
            // A null line means input has ended, and the loop returns without any ending.
            if (line == null) return;
            if (line.isBlank()) continue;

            ParsedCommand parsed = ParsedCommand.parse(line);
            Optional<Command> command = registry.find(parsed.verb());
            if (command.isEmpty()) {
                io.write("I don't know how to \"" + parsed.verb() + "\". Type help for the commands.");
                continue;
            }
            try {
                command.get().execute(ctx, parsed.args());
                // Quitting returns before the turn is counted, the tutorial is told or endings are
                // checked.
                if (ctx.isOver()) return;
                ctx.getSession().setTurn(ctx.getSession().getTurn() + 1);
                guide.onCommand(ctx, parsed);
                QuestEngine.tick(ctx);
            } catch (SaveException e) {
                // A save failure is reported and the game goes on. When the exception comes from
                // the command, the turn, the tutorial and the quests are not advanced for that
                // line.
                io.print(StyledText.builder().danger(e.getMessage()).build());
            }
            // Endings are checked in list order, and the first whose conditions all hold ends the
            // game. A victory shows its title as a heading, any other ending as danger text.
            for (Ending ending : ctx.getWorld().getEndings()) {
                if (Conditions.all(ending.when(), ctx)) {
                    StyledText.Builder text = StyledText.builder();
                    if (ending.victory()) text.heading(ending.title()); else text.danger(ending.title());
                    io.print(text.plain("\n" + ending.text()).build());
                    return;
                }
            }
            refresh();
        }
    }

    /** Brings the HUD, the map and the quest journal up to date. */
    private void refresh() {
        Player player = ctx.getPlayer();
        GameIO io = ctx.getIo();
        io.setHud(new Hud(player.getCurrentRoom().getName(), player.getGold(), ctx.getSession().getTurn(),
                LookCommand.lightOn(player)));
        io.setMap(MapLayout.compute(ctx.getWorld(), player.getVisitedRoomIds(), player.getCurrentRoom()));
        io.setQuests(QuestEngine.viewOf(ctx));
    }
}
