package thb.jeanluc.adventure.command;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import thb.jeanluc.adventure.game.GameContext;
import thb.jeanluc.adventure.model.Npc;
import thb.jeanluc.adventure.model.item.Item;

/** Finds items and people by what the player typed: their id or their name, in any case. */
final class Names {
    private Names() {}

    static boolean matches(String id, String name, String typed) {
        return typed.equalsIgnoreCase(id) || typed.equalsIgnoreCase(name);
    }

    static Optional<Item> item(Collection<Item> items, String typed) {
        return items.stream().filter(i -> matches(i.getId(), i.getName(), typed)).findFirst();
    }

    static Optional<Npc> npc(Collection<Npc> npcs, String typed) {
        return npcs.stream().filter(n -> matches(n.getId(), n.getName(), typed)).findFirst();
    }

    /** The carried item the player named; when there is none, the player is told so. */
    static Optional<Item> carried(GameContext ctx, String typed) {
        Optional<Item> item = item(ctx.getPlayer().getInventory().values(), typed);
        if (item.isEmpty()) ctx.getIo().write("You don't have " + typed + ".");
        return item;
    }

    /** The words before and after {@code word}, joined; null when it is missing or a side is empty. */
    static String[] split(List<String> args, String word) {
        int at = args.indexOf(word);
        if (at <= 0 || at == args.size() - 1) return null;
        return new String[]{String.join(" ", args.subList(0, at)), String.join(" ", args.subList(at + 1, args.size()))};
    }
}
