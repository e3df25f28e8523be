/*
 * Runs a scripted new game end to end, and on a machine with a display checks the Swing window's
 * size.
 */
package thb.jeanluc.adventure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import thb.jeanluc.adventure.io.SwingIO;

class MainTest {
    @TempDir
    Path saves;

    @Test
    void newGameLooksWalksAndQuitsToTheMenu() {
        // The script walks from the foyer to the kitchen, is stopped at the locked cellar, asks
        // for help, types an unknown verb, then quits to the menu and picks 4.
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
        // The menu title printed after the quit message shows that quitting returns to the main
        // menu.
        assertTrue(out.indexOf("You leave the game.") < out.lastIndexOf("HAUNTED MANOR"));
    }

    @Test
    void windowKeepsItsDesignSizeWhereThePlatformScalesForHiDpi() {
        // Swing cannot open a window without a display, so the test is skipped there rather than
        // failed.
        assumeFalse(GraphicsEnvironment.isHeadless(), "no display");
        new SwingIO("Scaled");
        Frame frame = Arrays.stream(Frame.getFrames()).filter(f -> f.getTitle().equals("Scaled")).findFirst().orElseThrow();
        Dimension size = frame.getSize();
        frame.dispose();

        assertEquals(new Dimension(900, 600), size);
    }
}
