/*
 * Handles combine. It splits the words at "with", finds both carried items and looks up the
 * world's recipe for their ids. If the recipe's conditions hold, it swaps the consumed items for
 * the product, applies the effects and prints the response.
 */
package thb.jeanluc.adventure.command;

import java.util.List;
import java.util.Optional;

import thb.jeanluc.adventure.game.Conditions;
import thb.jeanluc.adventure.game.Effects;
import thb.jeanluc.adventure.game.GameContext;
import thb.jeanluc.adventure.model.Combination;
import thb.jeanluc.adventure.model.Player;
import thb.jeanluc.adventure.model.item.Item;

/** {@code combine <item> with <item>} follows the world's recipe for the pair. */
public class CombineCommand implements Command {

    @Override
    public List<String> verbs() {
        return List.of("combine");
    }

    @Override
    public String help() {
        return "combine <item> with <item>  - put two carried items together";
    }

    @Override
    public void execute(GameContext ctx, List<String> args) {
        String[] parts = Names.split(args, "with");
        if (parts == null) {
            ctx.getIo().write("Combine what with what?");
            return;
        }
        Optional<Item> a = Names.carried(ctx, parts[0]);
        // The second item is looked up only when the first was found, so a missing first item
        // gives one "You don't have" message, not two. When a is empty, b is a, and the return
        // below covers both cases.
        Optional<Item> b = a.isEmpty() ? a : Names.carried(ctx, parts[1]);
        if (b.isEmpty()) return;
        Combination recipe = ctx.getWorld().getCombinations().get(Combination.key(a.get().getId(), b.get().getId()));
        if (recipe == null) {
            ctx.getIo().write("Nothing happens.");
            return;
        }
        if (!Conditions.all(recipe.requires(), ctx)) {
            ctx.getIo().write(recipe.failText());
            return;
        }
        Player player = ctx.getPlayer();
        // Consumed ids are removed before the product is added, and effects run after both,
        // against the inventory as already changed.
        recipe.consume().forEach(player::removeItem);
        // The product is an item id looked up in the world's items; a recipe without one only
        // consumes.
        if (recipe.produce() != null) player.addItem(ctx.getWorld().getItems().get(recipe.produce()));
        Effects.applyAll(recipe.effects(), ctx);
        ctx.getIo().write(recipe.response());
    }
}
