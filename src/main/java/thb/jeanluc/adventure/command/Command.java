package thb.jeanluc.adventure.command;

import java.util.List;

import thb.jeanluc.adventure.game.GameContext;

/** One thing the player can type: a verb, its aliases and what it does. */
public interface Command {
    /** The verb first, then its aliases. */
    List<String> verbs();

    /** The line shown for this command by {@code help}. */
    String help();

    void execute(GameContext ctx, List<String> args);
}
