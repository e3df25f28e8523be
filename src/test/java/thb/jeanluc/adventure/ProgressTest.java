/*
 * Plays scripted games and drives QuestEngine directly to check quest progress and autosave, both
 * endings with colour on, the tutorial's steps and skip, the map's fog and travel by room name.
 */
package thb.jeanluc.adventure;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import thb.jeanluc.adventure.game.GameContext;
import thb.jeanluc.adventure.game.GameSession;
import thb.jeanluc.adventure.game.QuestEngine;
import thb.jeanluc.adventure.io.ConsoleIO;
import thb.jeanluc.adventure.loader.WorldLoader;
import thb.jeanluc.adventure.model.World;
import thb.jeanluc.adventure.save.SaveService;

/** Quests, endings, the tutorial, the map and travel. */
class ProgressTest {
    @TempDir
    Path saves;

    @Test
    void questLogShowsActiveAndCompletedQuestsAndAFinishedQuestAutosaves() {
        // TO_LOCKET ends with the locket taken in the cellar, which finishes the first quest and
        // writes hero.json without any save command.
        String out = Play.newGame(saves, Play.TO_LOCKET, "quests");

        assertTrue(out.contains("✓ Objective complete: Find a way into the cellar"));
        assertTrue(out.contains("★ Quest complete: The Manor's Secret"));
        assertTrue(out.contains("QUESTS\nEleanor's Rest\n  -> Return the locket to its owner\n\nCompleted:\n  ✓ The Manor's Secret"));
        assertTrue(Files.exists(saves.resolve("hero.json")));
    }

    @Test
    void questAdvancesTwoStagesInOneTick() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Builds a session on the bundled world with a ConsoleIO over empty input, so the engine
        // is driven without a command loop.
        WorldLoader.LoadResult loaded = new WorldLoader().load();
        World world = loaded.world();
        GameContext ctx = new GameContext(new GameSession(world, loaded.player(), "hero"),
                new ConsoleIO(new BufferedReader(new StringReader("")), new PrintStream(out, true, StandardCharsets.UTF_8)),
                new SaveService(saves));
        // The first tick sees the starting inventory; adding cellar_key and locket before the
        // second lets that single tick complete both remaining objectives, finish manor_secret and
        // activate eleanor_rest.
        QuestEngine.tick(ctx);
        loaded.player().addItem(world.getItems().get("cellar_key"));
        loaded.player().addItem(world.getItems().get("locket"));
        QuestEngine.tick(ctx);

        String text = out.toString(StandardCharsets.UTF_8);
        assertTrue(text.contains("Objective complete: Find a way into the cellar\n"));
        // The second objective's message follows the first's text directly, with nothing printed
        // between them.
        assertTrue(text.contains("waiting for it.\n✓ Objective complete: Search the cellar\n"));
        assertTrue(ctx.getQuestLog().isCompleted("manor_secret"));
        assertTrue(ctx.getQuestLog().isActive("eleanor_rest"));
    }

    @Test
    void endingsShowTheirTitleInTheirStyleAndReturnToTheMenu() throws IOException {
        // Forcing colorMode ON makes the output carry ANSI codes, so the titles' styles can be
        // compared: bold magenta for the win, red for the loss.
        Files.writeString(saves.resolve("settings.json"), "{\"colorMode\":\"ON\"}");
        String won = Play.newGame(saves, Play.TO_LOCKET, "go library", "give locket to ghost");
        String lost = Play.newGame(saves, Play.TO_LOCKET, "go foyer", "give locket to butler", "look");

        assertTrue(won.contains("\u001B[1;35mDawn at Last\u001B[0m\nEleanor fades"));
        assertTrue(lost.contains("\u001B[31mBound to the Manor\u001B[0m\nThe doors slam shut"));
        // After the loss the game is back at the menu, so the leftover "look" is rejected as a
        // menu choice and input ends at the next prompt.
        assertTrue(lost.endsWith("HAUNTED MANOR\u001B[0m\n  1) New Game\n  2) Load Game\n  3) Settings\n  4) Quit\n\n> Please enter a number between 1 and 4.\n> "));
    }

    @Test
    void tutorialConfirmsStepsHintsAfterAWrongCommandAndEndsWithTips() {
        // Without "skip" the tutorial runs; the second look is the wrong command at the go step
        // and draws its hint, and take rag and go foyer finish the steps before the tips.
        String out = Play.newGame(saves, "look", "look", "go north", "take rag", "go foyer", "look");

        assertTrue(out.contains("This short tutorial shows you how to play."));
        assertTrue(out.contains("Good. Look whenever"));
        assertTrue(out.contains("Type go followed by a direction, like go north."));
        assertTrue(out.contains("You walked through an exit.\nPick something up"));
        assertTrue(out.contains("It is in your inventory now."));
        assertTrue(out.contains("You can travel to any room you have visited this way.\nThat is all."));
        // No step hint appears after the tips, so the tutorial has ended.
        assertFalse(out.substring(out.indexOf("That is all.")).contains("like go"));
    }

    @Test
    void skipEndsTheTutorial() {
        // The second skip, with no tutorial running, gets a message of its own.
        String out = Play.newGame(saves, "skip", "look", "skip");

        assertTrue(out.contains("Tutorial skipped."));
        assertFalse(out.contains("Good. Look whenever"));
        assertTrue(out.contains("No tutorial is running."));
    }

    @Test
    void mapDrawsVisitedRoomsAndFogsTheirNeighbours() {
        // After one move north, the map boxes the two visited rooms and draws at least one
        // unvisited neighbour as "?".
        String out = Play.newGame(saves, "skip", "go north", "map");

        assertTrue(out.contains("│Great Hall│"));
        assertTrue(out.contains("│  Foyer   │"));
        assertTrue(out.contains("│    ?     │"));
    }

    @Test
    void travelWalksToAVisitedRoomByName() {
        // "go" with a room name reaches only visited rooms: the unvisited cellar is refused, while
        // "Foyer" walks back from the kitchen.
        String out = Play.newGame(saves, "skip", "go cellar", "go north", "go east", "go Foyer");

        assertTrue(out.contains("You know no place called cellar."));
        assertTrue(out.substring(out.lastIndexOf("KITCHEN")).contains("FOYER"));
        assertTrue(out.contains("[ Foyer · 5 gold · turn 5 · light: off ]"));
    }

    @Test
    void travelAvoidsLockedExits() {
        // Without the cellar key, travel finds no route through the locked door and says so
        // instead of moving.
        String out = Play.newGame(saves, Play.TO_LOCKET, "drop cellar key", "go north", "go cellar");

        assertTrue(out.contains("There is no open way to Cellar."));
    }
}
