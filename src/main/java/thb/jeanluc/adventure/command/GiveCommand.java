/*
 * Handles give. It splits the words at "to", needs the item to be carried and the person to be in
 * the current room, then asks the person for a reaction to that item's id. A reaction fires only
 * when its conditions hold. It then takes an item, hands one over, writes its response and applies
 * its effects, in that order.
 */
package thb.jeanluc.adventure.command;

import java.util.List;
import java.util.Optional;

import thb.jeanluc.adventure.game.Conditions;
import thb.jeanluc.adventure.game.Effects;
import thb.jeanluc.adventure.game.GameContext;
import thb.jeanluc.adventure.model.Npc;
import thb.jeanluc.adventure.model.NpcReaction;
import thb.jeanluc.adventure.model.Player;
import thb.jeanluc.adventure.model.item.Item;

/** {@code give <item> to <person>} runs the person's reaction to that item. */
public class GiveCommand implements Command {

    @Override
    public List<String> verbs() {
        return List.of("give");
    }

    @Override
    public String help() {
        return "give <item> to <person>  - hand something over";
    }

    @Override
    public void execute(GameContext ctx, List<String> args) {
        // "give coin to old man" yields ["coin", "old man"]; a missing "to", or nothing before or
        // after it, yields null.
        String[] parts = Names.split(args, "to");
        if (parts == null) {
            ctx.getIo().write("Give what to whom?");
            return;
        }
        Player player = ctx.getPlayer();
        Optional<Item> item = Names.carried(ctx, parts[0]);
        if (item.isEmpty()) return;
        Optional<Npc> npc = Names.npc(player.getCurrentRoom().getNpcs().values(), parts[1]);
        if (npc.isEmpty()) {
            ctx.getIo().write("There is no " + parts[1] + " here.");
            return;
        }
        Optional<NpcReaction> reaction = npc.get().reactionFor(item.get().getId());
        // Having no reaction and failing a reaction's conditions give the same refusal, so the
        // player cannot tell the two apart.
        if (reaction.isEmpty() || !Conditions.all(reaction.get().getRequires(), ctx)) {
            ctx.getIo().write(npc.get().getName() + " does not take the " + item.get().getName() + ".");
            return;
        }
        NpcReaction r = reaction.get();
        // The item removed is the one the reaction names, by its id, which need not be the item
        // typed.
        if (r.getConsumes() != null) player.removeItem(r.getConsumes().getId());
        if (r.getGives() != null) player.addItem(r.getGives());
        ctx.getIo().write(r.getResponse());
        // Effects run after the response is written, so any SAY text appears below it.
        Effects.applyAll(r.getEffects(), ctx);
    }
}
