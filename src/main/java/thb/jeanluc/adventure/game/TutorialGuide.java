/*
 * Guides the player through an ordered list of tutorial steps. begin prints the intro and the
 * first instruction; after that each parsed command goes to onCommand, which checks it against the
 * current step. A match prints the confirmation and enters the next step; anything else prints the
 * hint. The tutorial ends after the last step or on skip, and every call is then a no-op. Movement
 * steps compare the player's room with the room recorded when the step was entered, so they only
 * pass if onCommand runs after the command has taken effect.
 */
package thb.jeanluc.adventure.game;

import java.util.Optional;

import thb.jeanluc.adventure.command.Command;
import thb.jeanluc.adventure.command.CommandRegistry;
import thb.jeanluc.adventure.command.ParsedCommand;
import thb.jeanluc.adventure.model.Direction;
import thb.jeanluc.adventure.model.Room;
import thb.jeanluc.adventure.model.Tutorial;
import thb.jeanluc.adventure.model.TutorialStep;

public final class TutorialGuide {
    private final Tutorial tutorial;
    private final CommandRegistry registry;
    private int index;
    private boolean active;
    private boolean begun;
    private Room roomAtStepStart;

    public TutorialGuide(Tutorial tutorial, CommandRegistry registry) {
        this.tutorial = tutorial;
        this.registry = registry;
        // An empty tutorial is inactive from the start, so no step lookup can run on it.
        this.active = !tutorial.isEmpty();
    }

    public boolean isActive() {
        return active;
    }

    public void begin(GameContext ctx) {
        // The begun flag makes the intro and first instruction print at most once.
        if (!active || begun) return;

        begun = true;
        if (tutorial.intro() != null && !tutorial.intro().isBlank()) {
            ctx.getIo().write(tutorial.intro());
        }

        enterStep(ctx);
    }

    public void onCommand(GameContext ctx, ParsedCommand parsed) {
        if (!active) return;

        // While active, index is always below the step count, because reaching the count sets
        // active to false.
        TutorialStep step = tutorial.steps().get(index);
        if (satisfies(step, ctx, parsed)) {
            ctx.getIo().write(step.confirm());
            index++;

            if (index >= tutorial.steps().size()) {
                if (tutorial.closingTips() != null && !tutorial.closingTips().isBlank()) {
                    ctx.getIo().write(tutorial.closingTips());
                }

                active = false;
            } else {
                enterStep(ctx);
            }
        } else {
            ctx.getIo().write(step.hint());
        }
    }

    public void skip(GameContext ctx) {
        if (!active) return;
        ctx.getIo().write("Tutorial skipped.");
        active = false;
    }

    private void enterStep(GameContext ctx) {
        // Recording the room here is what moved compares against to tell whether the player
        // actually moved.
        roomAtStepStart = ctx.getPlayer().getCurrentRoom();
        ctx.getIo().write(tutorial.steps().get(index).instruction());
    }

    private boolean satisfies(TutorialStep step, GameContext ctx, ParsedCommand parsed) {
        String expect = step.expect();

        // The first two expectations are special cases of "go": "go north" fits go_direction,
        // whose first argument must parse as a Direction, while "go kitchen" fits go_to_room. Both
        // also require the room to have changed.
        if ("go_direction".equals(expect)) {
            return isGo(parsed)
                    && firstIsDirection(parsed)
                    && moved(ctx);
        }

        if ("go_to_room".equals(expect)) {
            return isGo(parsed)
                    && !firstIsDirection(parsed)
                    && moved(ctx);
        }

        // Any other expectation is a command name, compared through the registry so that aliases
        // count, plus a minimum number of arguments.
        return sameCommand(parsed.verb(), expect)
                && parsed.args().size() >= step.minArgs();
    }

    private boolean isGo(ParsedCommand p) {
        return sameCommand(p.verb(), "go") && !p.args().isEmpty();
    }

    private boolean firstIsDirection(ParsedCommand p) {
        if (p.args().isEmpty()) return false;

        try {
            // The parse only serves as a test; its result is discarded, and an
            // IllegalArgumentException means the argument is not a direction.
            Direction.fromString(p.args().get(0));
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private boolean moved(GameContext ctx) {
        // The check compares references and stays false until a step has been entered.
        return roomAtStepStart != null && ctx.getPlayer().getCurrentRoom() != roomAtStepStart;
    }

    private boolean sameCommand(String first, String second) {
        Optional<Command> firstCommand = registry.find(first);
        Optional<Command> secondCommand = registry.find(second);

        // Both names must resolve to the same Command instance, so an unknown verb or an unknown
        // expectation never matches.
        return firstCommand.isPresent()
                && secondCommand.isPresent()
                && firstCommand.get() == secondCommand.get();
    }
}
