package thb.jeanluc.adventure.model.item;

import lombok.Getter;
import lombok.experimental.SuperBuilder;

import thb.jeanluc.adventure.game.GameContext;

/** An item that can be taken but has no use by itself. */
@Getter
@SuperBuilder
public class PlainItem extends Item {
    @Override
    public void use(GameContext ctx) {
        ctx.getIo().write("You can't use the " + name + " by itself.");
    }
}
