package thb.jeanluc.adventure.model.item;

import java.util.List;

import lombok.Getter;
import lombok.experimental.SuperBuilder;

import thb.jeanluc.adventure.game.Effects;
import thb.jeanluc.adventure.game.GameContext;
import thb.jeanluc.adventure.model.Effect;

/** An active device that toggles on and off. State lives on the item itself, so an
 *  item's state travels with it from room to room. */
@Getter
@SuperBuilder
public class SwitchableItem extends Item {
    private final String onText;
    private final String offText;
    private boolean state;
    /** Engine {@link Effect}s run when this is <b>turned on</b>. */
    private final List<Effect> effects;

    @Override
    public void use(GameContext ctx) {
        state = !state;
        ctx.getIo().write(state ? onText : offText);
        if (state) {
            Effects.applyAll(effects, ctx);
        }
    }

    public boolean isOn() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
