package app.serialization;

/**
 * Base exception for errors in the serialization process.
 */
public class SerializationException extends IllegalArgumentException {
    /**
     * Unchecked as an IllegalArgumentException, so callers need not declare it.
     */
    public SerializationException(String message) {
        super(message);
    }

    public SerializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
