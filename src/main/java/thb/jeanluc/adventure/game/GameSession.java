package thb.jeanluc.adventure.game;

import lombok.Getter;
import lombok.Setter;

import thb.jeanluc.adventure.model.Player;
import thb.jeanluc.adventure.model.World;

/** One playthrough: the world, the player, the save slot it belongs to and its progress. */
@Getter
public class GameSession {
    private final World world;
    private final Player player;
    private final String slotName;
    private final GameState state = new GameState();
    private final QuestLog questLog = new QuestLog();
    @Setter
    private int turn;

    public GameSession(World world, Player player, String slotName) {
        this.world = world;
        this.player = player;
        this.slotName = slotName;
    }
}
