/*
 * Maps each music setting to a playback gain in decibels and steps through the settings in
 * declaration order. The order of the constants is therefore also the order in which a settings
 * toggle cycles.
 */
package thb.jeanluc.adventure.io;

/**
 * How loud the game plays its music. {@link #LOW}–{@link #HIGH} are a few steps apart
 * in volume; {@link #OFF} mutes the music.
 */
public enum MusicLevel {
	/** Silent — music off. */
	OFF,
	/** Quiet. */
	LOW,
	/** Moderate. */
	MEDIUM,
	/** Full volume. */
	HIGH;

	/**
	 * Gain in dB relative to full scale; {@code 0} is full, negative is quieter,
	 * {@code NEGATIVE_INFINITY} is inaudible.
	 */
	public float gainDb() {
		return switch (this) {
			case OFF -> Float.NEGATIVE_INFINITY;
			case LOW -> -20f;
			case MEDIUM -> -10f;
			case HIGH -> 0f;
		};
	}

	/** {@code true} for every level except {@link #OFF}. */
	public boolean isOn() {
		return this != OFF;
	}

	/** The following level in the settings cycle, wrapping {@link #HIGH} back to {@link #OFF}. */
	public MusicLevel next() {
		// With four constants, HIGH has ordinal 3, so (3 + 1) % 4 = 0 wraps back to OFF.
		return MusicLevel.values()[(ordinal() + 1) % MusicLevel.values().length];
	}
}
