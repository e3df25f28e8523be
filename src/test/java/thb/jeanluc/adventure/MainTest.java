package thb.jeanluc.adventure;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {
    @TempDir
    Path saves;

    @Test
    void newGameLooksWalksAndQuitsToTheMenu() {
        String out = Play.newGame(saves, "look", "go north", "go east", "go south", "help", "fly", "quit", "4");

        assertTrue(out.contains("Haunted Manor"));
        assertTrue(out.contains("The storm drove you"));
        assertTrue(out.contains("FOYER"));
        assertTrue(out.contains("GREAT HALL"));
        assertTrue(out.contains("KITCHEN"));
        assertTrue(out.contains("The cellar door is locked."));
        assertFalse(out.contains("CELLAR"));
        assertTrue(out.contains("give <item> to <person>"));
        assertTrue(out.contains("I don't know how to \"fly\""));
        assertTrue(out.indexOf("You leave the game.") < out.lastIndexOf("HAUNTED MANOR"));
    }
}
