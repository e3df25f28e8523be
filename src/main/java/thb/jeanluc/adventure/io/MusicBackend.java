package thb.jeanluc.adventure.io;

/** The raw channel the music controller drives; decouples the decisions from the audio plumbing. */
public interface MusicBackend {
    /** Fades over to {@code track} at the given level. */
    void fadeTo(String track, float gainDb);

    void fadeOut();

    /** Sets the playback level without changing the track. */
    void setGainDb(float gainDb);

    void shutdown();
}
