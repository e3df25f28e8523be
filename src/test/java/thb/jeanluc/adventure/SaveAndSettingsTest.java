/*
 * Saves a game and loads it in a later run, edits the save file to trigger load errors, and checks
 * that settings are kept in settings.json and fall back to defaults when unreadable. Each run is a
 * separate Main over the same temporary folder.
 */
package thb.jeanluc.adventure;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SaveAndSettingsTest {
    @TempDir
    Path saves;

    /**
     * Plays to the library with the lantern left lit in the Great Hall and the rag and rusty key
     * carried, then saves as "hero".
     */
    private void saveAGame() {
        String out = Play.newGame(saves, "skip", "take lantern", "use lantern", "go north", "take rag",
                "drop lantern", "go west", "take rusty key", "save");
        assertTrue(out.contains("Game saved as \"hero\"."));
    }

    @Test
    void loadResumesWhereTheGameWasSaved() {
        saveAGame();
        // "2" opens Load Game and "1" picks the first slot; the loaded game shows no tutorial.
        String out = Play.run(saves, "2", "1", "inventory", "go east", "take lantern", "go south", "quests");

        // The slot lists its room id and turn 8; the first command shows turn 9, and retaking the
        // lantern at turn 11 shows the light on, so its lit state was kept in the save.
        assertTrue(out.contains("1) hero  (library, turn 8)"));
        assertTrue(out.contains("LIBRARY"));
        assertTrue(out.contains("You are carrying:\n  rag\n  rusty key\n"));
        assertTrue(out.contains("[ Library · 5 gold · turn 9 · light: off ]"));
        assertTrue(out.contains("You take the lantern.\n[ Great Hall · 5 gold · turn 11 · light: on ]"));
        assertTrue(out.contains("Lantern light throws long shadows"));
        assertTrue(out.contains("The Manor's Secret\n  -> Find a way into the cellar"));
        assertTrue(!out.contains("This short tutorial"));
    }

    @Test
    void unreadableSavesShowTheirErrorAndReturnToTheMenu() throws IOException {
        assertTrue(Play.run(saves, "2").contains("No saved games."));
        saveAGame();
        Path file = saves.resolve("hero.json");
        String json = Files.readString(file);

        // The text replacement relies on the pretty-printed JSON writing " : " between key and
        // value; both errors print and fall back to the menu.
        Files.writeString(file, json.replace("\"schemaVersion\" : 1", "\"schemaVersion\" : 7"));
        String wrongVersion = Play.run(saves, "2", "1");
        Files.writeString(file, json.replace("\"currentRoomId\" : \"library\"", "\"currentRoomId\" : \"attic\""));
        String unknownRoom = Play.run(saves, "2", "1");

        assertTrue(wrongVersion.contains("Save 'hero' uses an incompatible version (7); expected 1.\nHAUNTED MANOR"));
        assertTrue(unknownRoom.contains("Save refers to unknown room 'attic'. The game content may have changed.\nHAUNTED MANOR"));
    }

    @Test
    void settingsAreKeptAcrossRuns() {
        Play.run(saves, "3", "2", "1", "1", "4");
        // A second run reads the settings the first run chose: colour off and ASCII glyphs, so the
        // map is drawn with + and | instead of box characters.
        String out = Play.run(saves, "3", "4", "1", "hero", "skip", "map");

        assertTrue(out.contains("Colour: OFF\n  2) Glyphs: ASCII\n  3) Music: MEDIUM"));
        assertTrue(out.contains("+- FOYER -"));
        assertTrue(out.contains("| Foyer |"));
    }

    @Test
    void unreadableSettingsGiveTheDefaults() throws IOException {
        // Malformed JSON makes SettingsStore log a warning and return the defaults: AUTO, UNICODE
        // and MEDIUM.
        Files.writeString(saves.resolve("settings.json"), "{ not json");

        assertTrue(Play.run(saves, "3").contains("Colour: AUTO\n  2) Glyphs: UNICODE\n  3) Music: MEDIUM"));
    }
}
