/*
 * Single-method contract returning a gt.b_2; StringSerializer builds on it.
 */
package app.serialization;

public interface SerializerProvider {
    gt.b_2 getSerializer();
}
