package thb.jeanluc.adventure.command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/** The commands of a game, found by verb or alias; a verb and its aliases give the same object. */
public class CommandRegistry {
    private final List<Command> commands = new ArrayList<>();
    private final Map<String, Command> byVerb = new LinkedHashMap<>();

    /** Every command of the game but {@code skip}, which needs the game's tutorial guide. */
    public static CommandRegistry standard() {
        CommandRegistry registry = new CommandRegistry();
        registry.register(new LookCommand());
        registry.register(new GoCommand());
        registry.register(new TakeCommand());
        registry.register(new DropCommand());
        registry.register(new InventoryCommand());
        registry.register(new UseCommand());
        registry.register(new TalkCommand());
        registry.register(new GiveCommand());
        registry.register(new CombineCommand());
        registry.register(new QuestsCommand());
        registry.register(new MapCommand());
        registry.register(new SaveCommand());
        registry.register(new HelpCommand(registry));
        registry.register(new QuitCommand());
        return registry;
    }

    public void register(Command command) {
        commands.add(command);
        for (String verb : command.verbs()) {
            byVerb.put(verb, command);
        }
    }

    public Optional<Command> find(String verb) {
        return Optional.ofNullable(byVerb.get(verb));
    }

    public List<Command> commands() {
        return Collections.unmodifiableList(commands);
    }
}
