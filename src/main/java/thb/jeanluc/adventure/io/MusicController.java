package thb.jeanluc.adventure.io;

import java.util.Objects;

/**
 * The decision logic of the music channel: it changes track only on a real change of
 * room track or level, so repeating the same track does not restart the music.
 */
public final class MusicController {
    private final MusicBackend backend;
    private MusicLevel level = MusicLevel.MEDIUM;
    private String current; // null = nothing playing

    public MusicController(MusicBackend backend) {
        this.backend = backend;
    }

    /** Called on every room view; switches only when the track actually changed. */
    public void room(String track) {
        if (!level.isOn()) return; // don't even start what we'd have to stop

        String next = (track == null || track.isBlank()) ? null : track;
        if (Objects.equals(next, current)) return; // same track - leave it

        current = next;
        if (next == null) {
            backend.fadeOut();
        } else {
            backend.fadeTo(next, level.gainDb());
        }
    }

    /** OFF stops, a level change only retunes. */
    public void level(MusicLevel newLevel) {
        if (newLevel == level) return;

        level = newLevel;
        if (!newLevel.isOn()) {
            backend.fadeOut();
            current = null; // the next room view may start fresh
        } else {
            backend.setGainDb(newLevel.gainDb());
        }
    }

    public void shutdown() {
        backend.shutdown();
    }
}
