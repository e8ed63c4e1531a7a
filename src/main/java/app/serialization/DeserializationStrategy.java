/*
 * Contract that reads an Object from a ct.h_2 and exposes a bt.g_2.
 */
package app.serialization;

public interface DeserializationStrategy {
    Object deserialize(ct.h_2 decoder);

    bt.g_2 getDescriptor();
}
