/*
 * Joins both strategy contracts; their identical getDescriptor signatures merge into this one.
 */
package app.serialization;

public interface Serializer extends SerializationStrategy, DeserializationStrategy {
    @Override
    bt.g_2 getDescriptor();
}
