/*
 * Runs each effect in list order against the context, so later effects see the results of earlier
 * ones. Flags change the game state, items come from the world's item table by id, SAY writes
 * text, and START_QUEST opens a quest.
 */
package thb.jeanluc.adventure.game;

import java.util.List;

import thb.jeanluc.adventure.model.Effect;

/** Applies world-data effects to the running game. */
public final class Effects {
    private Effects() {}

    public static void applyAll(List<Effect> effects, GameContext ctx) {
        for (Effect e : effects) {
            switch (e.type()) {
                case SET_FLAG -> ctx.getState().set(e.arg());
                case CLEAR_FLAG -> ctx.getState().clear(e.arg());
                case GIVE_ITEM -> ctx.getPlayer().addItem(ctx.getWorld().getItems().get(e.arg()));
                case REMOVE_ITEM -> ctx.getPlayer().removeItem(e.arg());
                case SAY -> ctx.getIo().write(e.arg());
                case START_QUEST -> ctx.getQuestLog().start(e.arg());
            }
        }
    }
}
