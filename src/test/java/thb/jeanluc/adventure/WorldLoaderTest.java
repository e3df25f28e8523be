/*
 * Points WorldLoader at broken test worlds and checks that each WorldLoadException message names
 * the fault: a missing file, a duplicate id or an unknown room.
 */
package thb.jeanluc.adventure;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import thb.jeanluc.adventure.loader.WorldLoadException;
import thb.jeanluc.adventure.loader.WorldLoader;

class WorldLoaderTest {

    /**
     * Loads the world under base and returns the exception's message; the test fails if loading
     * succeeds or throws another type.
     */
    private static String failure(String base) {
        return assertThrows(WorldLoadException.class, () -> new WorldLoader(base).load()).getMessage();
    }

    @Test
    void missingRequiredFileIsNamed() {
        assertTrue(failure("/worlds/none").contains("/worlds/none/items.yaml"));
    }

    @Test
    void duplicateIdIsRejected() {
        assertTrue(failure("/worlds/duplicate").contains("Duplicate item id: 'key'"));
    }

    @Test
    void unknownReferenceIsRejected() {
        assertTrue(failure("/worlds/unknown_ref").contains("exits to unknown room 'attic'"));
    }
}
