package thb.jeanluc.adventure.save;

/** A save slot or the settings file could not be written or read. */
public class SaveException extends RuntimeException {

    public SaveException(String message) {
        super(message);
    }

    public SaveException(String message, Throwable cause) {
        super(message, cause);
    }
}
