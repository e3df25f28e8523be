package thb.jeanluc.adventure.loader;

/** The world data could not be read, or it is inconsistent. */
public class WorldLoadException extends RuntimeException {

	public WorldLoadException(String message) {
		super(message);
	}

	public WorldLoadException(String message, Throwable cause) {
		super(message, cause);
	}
}
