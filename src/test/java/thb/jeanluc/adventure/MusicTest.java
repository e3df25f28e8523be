/*
 * Checks that every room view asks for a music track, and that MusicController turns room and
 * level changes into backend calls, which a fake backend records as strings. A last test drives
 * the real Ogg backend and counts threads named "music" to see that a switch leaves one track
 * playing even when the caller is interrupted.
 */
package thb.jeanluc.adventure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.BufferedReader;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import thb.jeanluc.adventure.io.ConsoleIO;
import thb.jeanluc.adventure.io.MusicBackend;
import thb.jeanluc.adventure.io.MusicController;
import thb.jeanluc.adventure.io.MusicLevel;
import thb.jeanluc.adventure.io.OggMusicBackend;

class MusicTest {
    /**
     * JUnit creates a new test instance per method by default, so each test starts with an empty
     * log.
     */
    private final List<String> calls = new ArrayList<>();
    private final MusicController music = new MusicController(new MusicBackend() {
        @Override
        public void fadeTo(String track, float gainDb) {
            calls.add("fadeTo " + track + " " + gainDb);
        }

        @Override
        public void fadeOut() {
            calls.add("fadeOut");
        }

        @Override
        public void setGainDb(float gainDb) {
            calls.add("gain " + gainDb);
        }

        @Override
        public void shutdown() {
            calls.add("shutdown");
        }
    });

    @Test
    void everyRoomViewNamesItsTrack(@TempDir Path saves) {
        String script = String.join("\n", "1", "hero", "skip", "go north", "look", "go south");
        // Only setMusic is overridden, so each requested track is logged while output is
        // discarded.
        ConsoleIO io = new ConsoleIO(new BufferedReader(new StringReader(script)), new PrintStream(PrintStream.nullOutputStream())) {
            @Override
            public void setMusic(String track) {
                calls.add(track);
            }
        };
        new Main(io, saves).run();

        assertEquals(List.of("manor.ogg", "manor.ogg", "manor.ogg", "manor.ogg"), calls);
    }

    @Test
    void sameTrackKeepsPlayingAndAnotherSwitches() {
        music.room("manor.ogg");
        music.room("manor.ogg");
        music.room("cellar.ogg");
        music.room(null);

        // A repeated track makes no call, a new one fades in at the medium gain of -10 dB, and a
        // null track fades out.
        assertEquals(List.of("fadeTo manor.ogg -10.0", "fadeTo cellar.ogg -10.0", "fadeOut"), calls);
    }

    @Test
    void levelChangeRetunesAndOffStopsUntilTheNextRoom() {
        music.room("manor.ogg");
        music.level(MusicLevel.HIGH);
        music.level(MusicLevel.OFF);
        music.room("cellar.ogg");
        music.level(MusicLevel.LOW);
        music.room("cellar.ogg");

        // HIGH retunes the playing track to 0 dB, OFF fades it out, the room entered while off
        // makes no call, LOW sets -20 dB, and the next room restarts cellar.ogg at -20 dB.
        assertEquals(List.of("fadeTo manor.ogg -10.0", "gain 0.0", "fadeOut", "gain -20.0", "fadeTo cellar.ogg -20.0"),
                calls);
    }

    @Test
    void aSwitchThatCannotWaitForTheOldTrackStillEndsIt() throws InterruptedException {
        OggMusicBackend backend = new OggMusicBackend();
        backend.fadeTo("manor.ogg", -10f);
        // The wait lets the backend start its thread; where no sound line opens, no "music" thread
        // remains and the test is skipped.
        Thread.sleep(700);
        assumeTrue(musicThreads() == 1, "no sound line here; see stubs/asoundrc");

        // With the interrupt flag set, the switch cannot block on the old fade;
        // Thread.interrupted() then clears the flag so the sleep below is not cut short.
        Thread.currentThread().interrupt(); // the switch cannot wait for the old track to fade out
        backend.fadeTo("cellar.ogg", -10f);
        Thread.interrupted();
        Thread.sleep(1500);
        long playing = musicThreads();
        backend.shutdown();

        // One thread after the wait means the old track ended and only the new one plays.
        assertEquals(1, playing);
    }

    /**
     * Counts live threads across the whole JVM by name.
     */
    private static long musicThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("music")).count();
    }
}
