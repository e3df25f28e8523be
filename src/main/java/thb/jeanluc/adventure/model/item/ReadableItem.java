package thb.jeanluc.adventure.model.item;

import lombok.Getter;
import lombok.experimental.SuperBuilder;

import thb.jeanluc.adventure.game.GameContext;

/** A passive prop: the player can READ it. */
@Getter
@SuperBuilder
public class ReadableItem extends Item {
    private final String readText;

    @Override
    public void use(GameContext ctx) {
        ctx.getIo().write(readText);
    }
}
