/*
 * Serialization error whose int constructor builds the message from an index, so 3 gives "An
 * unknown field for index 3".
 */
package app.serialization;

public final class UnknownFieldException extends SerializationException {
    public UnknownFieldException(String message) {
        super(message);
    }

    public UnknownFieldException(int index) {
        this("An unknown field for index " + index);
    }
}
