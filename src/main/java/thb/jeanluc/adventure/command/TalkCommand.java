/*
 * Lets the player speak to someone in the current room; what they say depends on the game state
 * through their dialogue lines.
 */
package thb.jeanluc.adventure.command;

import java.util.List;
import java.util.Optional;

import thb.jeanluc.adventure.game.Conditions;
import thb.jeanluc.adventure.game.GameContext;
import thb.jeanluc.adventure.io.text.StyledText;
import thb.jeanluc.adventure.model.DialogueLine;
import thb.jeanluc.adventure.model.Npc;

/** {@code talk <person>}: the first dialogue line whose conditions hold, else the greeting. */
public class TalkCommand implements Command {

    @Override
    public List<String> verbs() {
        return List.of("talk");
    }

    @Override
    public String help() {
        return "talk <person>  - talk to someone here";
    }

    @Override
    public void execute(GameContext ctx, List<String> args) {
        // A leading "to" is dropped, so "talk to cook" and "talk cook" name the same person.
        List<String> words = !args.isEmpty() && args.get(0).equals("to") ? args.subList(1, args.size()) : args;
        String typed = String.join(" ", words);
        Optional<Npc> npc = Names.npc(ctx.getPlayer().getCurrentRoom().getNpcs().values(), typed);
        if (npc.isEmpty()) {
            ctx.getIo().write("There is no " + typed + " here.");
            return;
        }
        String said = npc.get().getGreeting();
        // Lines are tried in order, and the first whose conditions all hold is spoken. The
        // greeting is used only when no line holds.
        for (DialogueLine line : npc.get().getDialogue()) {
            if (Conditions.all(line.when(), ctx)) {
                said = line.text();
                break;
            }
        }
        ctx.getIo().print(StyledText.builder().npc(npc.get().getName()).plain(": \"" + said + "\"").build());
    }
}
