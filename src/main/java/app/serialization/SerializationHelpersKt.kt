/*
 * Extension helpers on SerializerBase look up a decoding strategy by name or an encoding strategy
 * by value. When a lookup returns null, they pass the name or the runtime class to
 * SerializationErrors to report it.
 */
package app.serialization

import codec.Decoder
import codec.Encoder
import serializers.SerializationErrors
import serializers.SerializerBase

fun SerializerBase.decodeOrThrow(decoder: Decoder, s: String?): DeserializationStrategy {
    val findDeserializer = findDeserializer<Any>(decoder, s)
    return findDeserializer ?: SerializationErrors.notFound(s, serializersModule())
}

fun SerializerBase.encodeOrThrow(encoder: Encoder, value: Any): SerializationStrategy {
    val kClass = value::class
    return findEncoder(encoder, value) ?: SerializationErrors.notSerializable(
        kClass,
        serializersModule()
    )
}
