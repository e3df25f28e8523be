/*
 * Describes the current room, or one thing in it. The room view comes from describeRoom, which the
 * go command and the game loop also call. It hides items and people in a dark room unless the
 * player carries a working light, and it uses the first description variant whose conditions hold.
 * lightOn also feeds the game loop's HUD.
 */
package thb.jeanluc.adventure.command;

import java.util.List;
import java.util.Optional;

import thb.jeanluc.adventure.game.Conditions;
import thb.jeanluc.adventure.game.GameContext;
import thb.jeanluc.adventure.io.text.RoomView;
import thb.jeanluc.adventure.model.DescriptionState;
import thb.jeanluc.adventure.model.Direction;
import thb.jeanluc.adventure.model.Npc;
import thb.jeanluc.adventure.model.Player;
import thb.jeanluc.adventure.model.Room;
import thb.jeanluc.adventure.model.item.Item;
import thb.jeanluc.adventure.model.item.SwitchableItem;

/** {@code look} shows the room; {@code look <thing>} describes an item or a person. */
public class LookCommand implements Command {

    @Override
    public List<String> verbs() {
        return List.of("look");
    }

    @Override
    public String help() {
        return "look [thing]  - look around, or at an item or a person";
    }

    @Override
    public void execute(GameContext ctx, List<String> args) {
        if (args.isEmpty()) {
            describeRoom(ctx);
            return;
        }
        String typed = String.join(" ", args);
        Room room = ctx.getPlayer().getCurrentRoom();
        // Carried items are searched before the room's, and items before people, so a name shared
        // by several things resolves to the first in that order.
        Optional<Item> item = Names.item(ctx.getPlayer().getInventory().values(), typed)
                .or(() -> Names.item(room.getItems().values(), typed));
        Optional<Npc> npc = Names.npc(room.getNpcs().values(), typed);
        if (item.isPresent()) {
            ctx.getIo().write(item.get().getDescription());
        } else if (npc.isPresent()) {
            ctx.getIo().write(npc.get().getDescription());
        } else {
            ctx.getIo().write("You see no " + typed + " here.");
        }
    }

    /** Shows the player's room, as dark as it is, and plays its music. */
    public static void describeRoom(GameContext ctx) {
        Room room = ctx.getPlayer().getCurrentRoom();
        List<String> exits = room.getExits().keySet().stream().map(Direction::getLabel).toList();
        // Without light the view keeps the room name and exits but shows no items or people.
        if (room.isDark() && !lightOn(ctx.getPlayer())) {
            ctx.getIo().showRoom(new RoomView(room.getName(), "It is too dark to see.", List.of(), List.of(), exits));
        } else {
            String description = room.getDescription();
            // Description states are tried in list order, and the first whose conditions all hold
            // replaces the base text. If none holds, the room's own description stays.
            for (DescriptionState state : room.getDescriptionStates()) {
                if (Conditions.all(state.when(), ctx)) {
                    description = state.text();
                    break;
                }
            }
            List<String> items = room.getItems().values().stream().map(Item::getName).toList();
            List<String> npcs = room.getNpcs().values().stream().map(Npc::getName).toList();
            ctx.getIo().showRoom(new RoomView(room.getName(), description, items, npcs, exits));
        }
        // Music is set whether the room is lit or not.
        ctx.getIo().setMusic(room.getMusic());
    }

    /** Whether the player carries a light; a switchable one only gives light while it is on. */
    public static boolean lightOn(Player player) {
        for (Item item : player.getInventory().values()) {
            // A light item that is not switchable always counts; a switchable one counts only
            // while isOn() is true.
            if (item.isLight() && (!(item instanceof SwitchableItem s) || s.isOn())) {
                return true;
            }
        }
        return false;
    }
}
