/*
 * End-to-end tests that script a new game through Play and check the printed text for take, drop,
 * inventory, use, look, talk, give and combine. Most scripts begin with "skip" to end the tutorial
 * or with the TO_LOCKET route. The after helper narrows a check to the latest occurrence of a
 * heading.
 */
package thb.jeanluc.adventure;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ItemsAndPeopleTest {
    @TempDir
    Path saves;

    /**
     * Returns the output from the last occurrence of marker onward, so a check sees the latest
     * room view or inventory rather than an earlier one; if marker never appears, lastIndexOf
     * gives -1 and substring throws.
     */
    private static String after(String out, String marker) {
        return out.substring(out.lastIndexOf(marker));
    }

    @Test
    void takeDropAndInventory() {
        // "take LANTERN" still finds the lantern, and the second "drop lantern" fails because the
        // lantern is no longer carried.
        String out = Play.newGame(saves, "skip", "take LANTERN", "take piano", "go north", "take rag",
                "inventory", "drop lantern", "drop lantern", "look", "inventory");

        assertTrue(out.contains("You take the lantern."));
        assertTrue(out.contains("There is no piano here."));
        assertTrue(out.contains("You are carrying:\n  lantern\n  rag"));
        assertTrue(out.contains("You don't have lantern."));
        // The lantern dropped in the Great Hall shows in the last look there, and the last
        // inventory lists only the rag.
        assertTrue(after(out, "GREAT HALL").contains("Items  lantern"));
        assertTrue(after(out, "You are carrying:").startsWith("You are carrying:\n  rag\n"));
    }

    @Test
    void usePlainReadableAndSwitchableItems() {
        // Using the lantern before taking it fails; the three uses after that switch it on, off
        // and on again, so the later look and the status line show it lit.
        String out = Play.newGame(saves, "skip", "use lantern", "take lantern", "use lantern", "use lantern",
                "use lantern", "look", "go north", "go west", "take diary", "take rusty key", "read diary", "use rusty key");

        assertTrue(out.contains("You don't have lantern."));
        assertTrue(out.contains("The lantern flickers to life."));
        assertTrue(out.contains("You turn the lantern off."));
        assertTrue(out.contains("light: on"));
        assertTrue(out.contains("He took my silver locket"));
        // The rusty key has no use of its own; the combine test shows what it is for.
        assertTrue(out.contains("You can't use the rusty key by itself."));
        // the lantern's effect set lantern_lit: the foyer's description state replaced its description
        assertTrue(out.contains("Lantern light throws long shadows"));
    }

    @Test
    void lookAtItemsAndPeople() {
        String out = Play.newGame(saves, "skip", "look butler", "look lantern", "take lantern", "look lantern",
                "look ghost");

        assertTrue(out.contains("A pale, stiff butler"));
        // Three pieces after the split mean the description appears twice: once for the lantern on
        // the floor, once for the lantern in hand.
        assertTrue(out.split("An oil lantern with a brass switch.").length == 3);
        assertTrue(out.contains("You see no ghost here."));
    }

    @Test
    void darkRoomShowsOnlyExitsUnlessALightIsOn() {
        // The route uses the rusty key and oil can to open the cellar; the lit run differs from
        // the dark run only by "use lantern" and a fresh look.
        String[] toCellar = {"skip", "take lantern", "go north", "take rag", "go west", "take rusty key",
                "go east", "go east", "take oil can", "combine rusty key with oil can", "go south"};
        String dark = Play.newGame(saves, toCellar);
        String lit = Play.newGame(saves, toCellar, "use lantern", "look");

        assertTrue(after(dark, "CELLAR").contains("It is too dark to see.\n  Exits  north"));
        assertFalse(after(dark, "CELLAR").contains("silver locket"));
        assertTrue(after(lit, "CELLAR").contains("Items  silver locket"));
    }

    @Test
    void talkSaysTheFirstDialogueLineThatHoldsElseTheGreeting() {
        // The ghost's reply depends on whether the diary is carried, and the butler, left in the
        // foyer, is not there when talked to in the library.
        String out = Play.newGame(saves, Play.TO_LOCKET, "go foyer", "talk butler", "go library",
                "talk to ghost", "drop diary", "talk ghost", "talk butler");

        assertTrue(out.contains("Butler: \"That locket... may I hold it for you?"));
        assertTrue(out.contains("Ghost: \"My locket! You have read my story."));
        assertTrue(out.contains("Ghost: \"What is that you carry? I do not know you"));
        assertTrue(out.contains("There is no butler here."));
    }

    @Test
    void giveRunsTheReactionOnlyWhenItsRequiresHold() {
        // The ghost refuses the locket while the diary lies on the floor and refuses the lantern
        // outright; only after the diary is retaken does the give run its reaction and reach the
        // ending.
        String out = Play.newGame(saves, Play.TO_LOCKET, "go library", "drop diary",
                "give locket to ghost", "give lantern to ghost", "take diary", "give locket to ghost");

        assertTrue(out.contains("Ghost does not take the silver locket."));
        assertTrue(out.contains("Ghost does not take the lantern."));
        assertTrue(out.contains("She presses a heavy key into your hand."));
        assertTrue(out.contains("Dawn at Last"));
    }

    @Test
    void combineFollowsTheRecipe() {
        // The key and oil fail together before the rag is held and succeed afterwards even in the
        // reverse order; the last inventory lists the cellar key right after the rag.
        String out = Play.newGame(saves, "skip", "go north", "go west", "take rusty key", "go east", "go east",
                "take oil can", "combine rusty key with oil can", "combine oil can with lantern", "go west",
                "take rag", "combine oil can with rusty key", "inventory");

        assertTrue(out.contains("The oil just drips off the rust."));
        assertTrue(out.contains("You don't have lantern."));
        assertTrue(out.contains("You rub oil into the rusty key"));
        assertTrue(after(out, "You are carrying:").startsWith("You are carrying:\n  rag\n  cellar key\n"));
    }
}
