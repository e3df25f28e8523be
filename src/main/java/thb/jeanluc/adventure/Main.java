/*
 * Picks the screen from the command line, then loops over the main menu. From the menu the player
 * starts a fresh world, resumes a saved slot, edits settings or quits. Saves and settings share
 * the one directory given to the constructor. A new or loaded session is wrapped in a GameContext
 * and handed to a GameLoop, which comes back here when the player quits, input ends or an ending
 * is reached.
 */
package thb.jeanluc.adventure;

import java.nio.file.Path;

import thb.jeanluc.adventure.game.GameContext;
import thb.jeanluc.adventure.game.GameLoop;
import thb.jeanluc.adventure.game.GameSession;
import thb.jeanluc.adventure.io.ConsoleIO;
import thb.jeanluc.adventure.io.GameIO;
import thb.jeanluc.adventure.io.SwingIO;
import thb.jeanluc.adventure.io.text.Banner;
import thb.jeanluc.adventure.io.text.StyledText;
import thb.jeanluc.adventure.loader.TutorialLoader;
import thb.jeanluc.adventure.loader.WorldLoadException;
import thb.jeanluc.adventure.loader.WorldLoader;
import thb.jeanluc.adventure.menu.MainMenu;
import thb.jeanluc.adventure.menu.SettingsMenu;
import thb.jeanluc.adventure.model.Tutorial;
import thb.jeanluc.adventure.save.SaveException;
import thb.jeanluc.adventure.save.SaveService;
import thb.jeanluc.adventure.save.SaveSlotInfo;
import thb.jeanluc.adventure.save.Settings;
import thb.jeanluc.adventure.save.SettingsStore;

/** Starts the game in a terminal ({@code --console}) or a window, and runs the main menu. */
public final class Main {
    private final GameIO io;
    private final SaveService saves;
    private final SettingsStore settingsStore;

    public Main(GameIO io, Path savesDir) {
        this.io = io;
        this.saves = new SaveService(savesDir);
        this.settingsStore = new SettingsStore(savesDir);
    }

    public static void main(String[] args) {
        // Only an exact "--console" as the first argument picks the terminal; any other argument,
        // or none, opens the window.
        GameIO io = args.length > 0 && args[0].equals("--console") ? new ConsoleIO() : new SwingIO("Haunted Manor");
        // "saves" is a relative path, so it resolves against the working directory.
        new Main(io, Path.of("saves")).run();
    }

    /** The main menu, until the player quits. */
    public void run() {
        // Settings are read and applied before the first menu, so the screen already reflects
        // them.
        Settings settings = settingsStore.load();
        SettingsMenu.apply(settings, io);
        while (true) {
            try {
                switch (MainMenu.show(io)) {
                    case NEW_GAME -> newGame();
                    case LOAD -> loadGame();
                    // The menu returns the settings it ends with; keeping them here means a later
                    // visit starts from the edited values.
                    case SETTINGS -> settings = SettingsMenu.show(io, settings, settingsStore);
                    case QUIT -> {
                        io.shutdown();
                        return;
                    }
                }
            } catch (WorldLoadException | SaveException e) {
                // A failure to load the world or a save is shown as danger text, and the menu
                // comes back instead of the program ending.
                io.print(StyledText.builder().danger(e.getMessage()).build());
            }
        }
    }

    private void newGame() {
        String slotName = MainMenu.promptName(io, "manor");
        WorldLoader.LoadResult loaded = new WorldLoader().load();
        GameSession session = new GameSession(loaded.world(), loaded.player(), slotName);
        io.print(Banner.welcome(loaded.world().getTitle()));
        io.write(loaded.world().getWelcomeMessage());
        // A new game runs with the tutorial, after the banner and the world's welcome have been
        // printed.
        new GameLoop(new GameContext(session, io, saves), new TutorialLoader().load()).run();
    }

    private void loadGame() {
        SaveSlotInfo slot = MainMenu.pickSlot(io, saves);
        if (slot != null) {
            // A null slot means none was picked, so the menu simply returns; a resumed game runs
            // with Tutorial.none(), so it has no tutorial.
            new GameLoop(new GameContext(saves.load(slot.slug()), io, saves), Tutorial.none()).run();
        }
    }
}
