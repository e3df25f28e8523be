/*
 * Streams a looping background track from the classpath music directory on a daemon thread,
 * decoding it to 16-bit PCM and feeding one sound line. fadeTo, fadeOut, setGainDb and shutdown
 * are synchronized and run on the caller's thread. They reach the play thread only through the
 * volatile stopping flag, the current thread reference, the line reference and the stored target
 * gain. Each switch asks the previous thread to stop and waits up to a second for it before starting
 * the next; a thread that is no longer the current one ends on its own even after that wait. The play
 * thread fades in on its first pass and loops without reopening the line. When asked to stop, or
 * when playback fails, it fades out and closes the line.
 */
package thb.jeanluc.adventure.io;

import java.io.BufferedInputStream;
import java.io.InputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.SourceDataLine;

import lombok.extern.slf4j.Slf4j;

/**
 * Plays each room's background track on its own thread. A change of room
 * stops the old track and starts the new one looping, fading the gain in
 * toward the requested level; a missing resource or playback failure just
 * leaves the music silent.
 */
@Slf4j
public final class OggMusicBackend implements MusicBackend {

	private static final String MUSIC_DIR = "/music/";
	/** Duration of a gain fade, in milliseconds. */
	private static final int FADE_MS = 400;
	/** Number of steps the gain ramp is divided into. */
	private static final int FADE_STEPS = 20;
	/** Streaming buffer size in bytes. */
	private static final int BUFFER = 4096;
	/** Gain treated as silence at the start and end of a fade. */
	private static final float FLOOR_DB = -40f;

	/** Current track's playback thread (null when silent). */
	private volatile Thread playThread;
	/** Set to ask the current track to fade out and end; a replaced track's thread ends without it. */
	private volatile boolean stopping;
	/** The current track's line, so a level change can be applied live to a looping track. */
	private volatile SourceDataLine line;
	/** Last requested gain; used as the current gain when the line has no gain control. */
	private volatile float targetGainDb = MusicLevel.MEDIUM.gainDb();

	@Override
	public synchronized void fadeTo(String track, float gainDb) {
		// Stopping comes first, so the old thread has either finished its fade-out and closed its
		// line or used up the one-second wait before the new thread is set up.
		stopCurrent();
		// Stored before the resource check, so the requested level is kept even when this track
		// turns out to be missing.
		this.targetGainDb = gainDb;
		final String resource = MUSIC_DIR + track;
		// A missing resource leaves playThread null after stopCurrent, so the music stays silent
		// until the next fadeTo.
		if (getClass().getResource(resource) == null) {
			log.warn("Music resource not found, staying silent: {}", resource);
			return;
		}
		// stopCurrent left this true; without the reset the new loop would exit before playing
		// anything. An old thread still running sees that it is no longer playThread and ends.
		stopping = false;
		// The gain is captured here only for the fade-in; later level changes reach the thread
		// through line and setGainDb.
		playThread = new Thread(() -> playLoop(resource, gainDb), "music");
		// A daemon thread, so a playing track does not keep the JVM alive at exit.
		playThread.setDaemon(true);
		playThread.start();
	}

	@Override
	public synchronized void fadeOut() {
		stopCurrent();
	}

	@Override
	public synchronized void setGainDb(float gainDb) {
		this.targetGainDb = gainDb;
		final SourceDataLine l = line;
		// Applied live only while a track has an open line; otherwise the level is just stored.
		if (l != null) applyGain(l, gainDb);
	}

	@Override
	public synchronized void shutdown() {
		stopCurrent();
	}

	/** Signal the current track to fade out and wait for its thread to end. */
	private void stopCurrent() {
		final Thread t = playThread;
		if (t == null) return;
		// The play thread checks this between buffer writes and between passes, so it reacts
		// within about one 4096-byte buffer of audio.
		stopping = true;
		try {
			// The fade-out alone takes a little over FADE_MS, so one second normally covers it. If
			// the thread has not ended by then, playThread is cleared anyway, and the thread ends
			// on its own once it sees that it is no longer playThread.
			t.join(1_000);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so callers up the stack can still see it.
			Thread.currentThread().interrupt();
		}
		playThread = null;
	}

	/**
	 * Plays {@code resource} repeatedly until {@link #stopRequested()}. The first pass of a
	 * fresh track fades the master gain in from silence; later passes loop straight,
	 * so the track never drops out at the join. On exit it fades the gain to silence
	 * before stopping, so switching tracks or stopping doesn't cut the sound abruptly.
	 */
	private void playLoop(String resource, float gainDb) {
		// Kept across passes, so the line is opened and faded in once per track while each pass
		// reopens only the resource stream.
		SourceDataLine l = null;
		try {
			while (!stopRequested()) {
				try (InputStream res = getClass().getResourceAsStream(resource);
						AudioInputStream in = AudioSystem.getAudioInputStream(new BufferedInputStream(res))) {
					final AudioFormat base = in.getFormat();
					// Decode to 16-bit signed little-endian PCM at the source sample rate.
					final AudioFormat pcm = new AudioFormat(
							AudioFormat.Encoding.PCM_SIGNED, base.getSampleRate(), 16,
							base.getChannels(), base.getChannels() * 2, base.getSampleRate(), false);
					try (AudioInputStream din = AudioSystem.getAudioInputStream(pcm, in)) {
						// Only true on the first pass; later passes reuse the open line, so the
						// loop join has no gap and no second fade-in.
						if (l == null) {
							l = AudioSystem.getSourceDataLine(pcm);
							l.open(pcm);
							l.start();
							// Published so setGainDb can change the level of the playing track.
							line = l;
							// Blocks for about FADE_MS before any audio is written, stepping from
							// FLOOR_DB up to the requested gain.
							ramp(l, FLOOR_DB, gainDb);
						}
						final byte[] buf = new byte[BUFFER];
						// End of stream restarts the outer loop for the next pass, while stopping
						// ends both loops.
						for (int n; !stopRequested() && (n = din.read(buf, 0, buf.length)) != -1; ) {
							l.write(buf, 0, n);
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure, such as an unsupported format or an unavailable line, ends this track;
			// only the message is logged.
			log.warn("Music playback failed for {}: {}", resource, e.getMessage());
		} finally {
			if (l != null) {
				try {
					// Fades from wherever the gain is now, including a level set live by
					// setGainDb, down to FLOOR_DB.
					ramp(l, currentGain(l), FLOOR_DB);
				} catch (RuntimeException ignored) { /* the fade-out is best effort */ }
				l.stop();
				l.close();
			}
			// Cleared so setGainDb no longer reaches a closed line, unless a newer track's line
			// has already taken its place.
			if (line == l) line = null;
		}
	}

	/** True once this thread is asked to stop or has been replaced by a newer track's thread. */
	private boolean stopRequested() {
		return stopping || playThread != Thread.currentThread();
	}

	/** Step the master gain from {@code fromDb} to {@code toDb} over {@link #FADE_MS}. */
	private void ramp(SourceDataLine l, float fromDb, float toDb) {
		for (int i = 0; i <= FADE_STEPS; i++) {
			// Linear interpolation: from -40 to -10, step i = 10 gives -40 + 30 × 10 / 20 = -25
			// dB.
			applyGain(l, fromDb + (toDb - fromDb) * i / FADE_STEPS);
			// Steps 0 through 20 are 21 sleeps of 400 / 20 = 20 ms, so a fade takes about 420 ms.
			sleep(FADE_MS / FADE_STEPS);
		}
	}

	/** The line's current master gain, or the target level if the line has no gain control. */
	private float currentGain(SourceDataLine l) {
		try {
			// getControl throws IllegalArgumentException when the line lacks the control, and the
			// catch below relies on that.
			return ((FloatControl) l.getControl(FloatControl.Type.MASTER_GAIN)).getValue();
		} catch (IllegalArgumentException e) {
			return targetGainDb;
		}
	}

	/** Apply a master gain, clamped to the line's range, if the line has the control. */
	private void applyGain(SourceDataLine l, float db) {
		try {
			final FloatControl gain = (FloatControl) l.getControl(FloatControl.Type.MASTER_GAIN);
			// Clamps into the control's range; for example, -80 dB on a control whose minimum is
			// -60 becomes -60.
			gain.setValue(Math.max(gain.getMinimum(), Math.min(gain.getMaximum(), db)));
		} catch (IllegalArgumentException e) {
			// No master-gain control on this line; leave its volume alone.
		}
	}

	private void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// The flag is restored, so every later sleep in the ramp throws at once and an
			// interrupted fade finishes without waiting.
			Thread.currentThread().interrupt();
		}
	}
}
