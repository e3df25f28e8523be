package thb.jeanluc.adventure.game;

import lombok.Getter;

import thb.jeanluc.adventure.io.GameIO;
import thb.jeanluc.adventure.model.Player;
import thb.jeanluc.adventure.model.World;
import thb.jeanluc.adventure.save.SaveService;

/** What a command works on: the running session, the screen it talks to and where it saves. */
public class GameContext {
    @Getter
    private final GameSession session;
    @Getter
    private final GameIO io;
    private final SaveService saves;
    /** Set when the player leaves the game for the main menu. */
    @Getter
    private boolean over;

    public GameContext(GameSession session, GameIO io, SaveService saves) {
        this.session = session;
        this.io = io;
        this.saves = saves;
    }

    public World getWorld() {
        return session.getWorld();
    }

    public Player getPlayer() {
        return session.getPlayer();
    }

    public QuestLog getQuestLog() {
        return session.getQuestLog();
    }

    public GameState getState() {
        return session.getState();
    }

    /** Writes the session to its slot. */
    public void save() {
        saves.save(session);
    }

    public void end() {
        over = true;
    }
}
