/*
 * Contract that writes an Object to a ct.j_2 encoder and exposes a bt.g_2.
 */
package app.serialization;

import ct.j_2;

public interface SerializationStrategy {
    bt.g_2 getDescriptor();

    void serialize(j_2 encoder, Object value);
}
