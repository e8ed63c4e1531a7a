package app.serialization;

/**
 * Encodes values to strings.
 */
public interface StringSerializer extends SerializerProvider {
    /**
     * Encodes value using the given strategy. The serializer getter comes from SerializerProvider.
     */
    String stringify(SerializationStrategy serializer, Object value);
}
