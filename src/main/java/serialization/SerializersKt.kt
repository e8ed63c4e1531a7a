/*
 * Gives access to serializers for primitive, unsigned, time, UUID, array and collection types.
 * Most fixed types get an extension on their companion object, so callers write
 * Int.intSerializer() or Uuid.uuidSerializer(). Array and generic types use top-level functions.
 * Fixed-type getters return a named serializer without constructing anything. Generic factories
 * combine the element, key or value serializers they are given into a composite.
 * nullableSerializer adapts any serializer so its type admits null.
 */
package serialization

import app.serialization.Serializer
import serialization.internal.GeneralDataStore2
import serialization.internal.MenuActions
import serialization.internal.ByteSerializer
import serialization.internal.CharSerializer
import serialization.internal.DoubleSerializer
import serialization.internal.FloatSerializer
import serialization.internal.IntSerializer
import serialization.internal.LongSerializer
import serialization.internal.ShortSerializer
import serialization.internal.StringSerializer
import serialization.internal.DurationSerializer
import serialization.internal.InstantSerializer
import serialization.internal.UuidSerializer
import serialization.internal.BooleanSerializer
import serialization.internal.CharArraySerializer
import serialization.internal.DoubleArraySerializer
import serialization.internal.FloatArraySerializer
import serialization.internal.IntArraySerializer
import serialization.internal.LongArraySerializer
import serialization.internal.ShortArraySerializer
import serialization.internal.StringArraySerializer
import serialization.internal.UByteArraySerializer
import serialization.internal.UShortArraySerializer
import serialization.internal.UIntArraySerializer
import serialization.internal.ULongArraySerializer
import serialization.internal.UnsignedArraySerializer
import serialization.internal.UByteSerializer
import serialization.internal.UIntSerializer
import serialization.internal.ULongSerializer
import serialization.internal.UShortSerializer
import serialization.internal.UnitSerializer
import serialization.internal.ContextualSerializer
import serialization.internal.HashMapSerializer
import serialization.internal.LinkedHashMapSerializer
import serialization.internal.MapEntrySerializer
import serialization.internal.TripleSerializer
import serialization.internal.NullableSerializer

import kotlin.reflect.KClass
import kotlin.time.Duration
import kotlin.time.Instant
import kotlin.uuid.Uuid

/**
 * Declared on Boolean.Companion rather than on Boolean values, so it is reached through the type
 * name and needs no instance.
 */
fun Boolean.Companion.booleanSerializer(): Serializer<Boolean> {
    return BooleanSerializer
}

fun Byte.Companion.byteSerializer(): Serializer<Byte> {
    return ByteSerializer
}

fun Char.Companion.charSerializer(): Serializer<Char> {
    return CharSerializer
}

fun Double.Companion.doubleSerializer(): Serializer<Double> {
    return DoubleSerializer
}

fun Float.Companion.floatSerializer(): Serializer<Float> {
    return FloatSerializer
}

fun Int.Companion.intSerializer(): Serializer<Int> {
    return IntSerializer
}

fun Long.Companion.longSerializer(): Serializer<Long> {
    return LongSerializer
}

fun Short.Companion.shortSerializer(): Serializer<Short> {
    return ShortSerializer
}

fun String.Companion.stringSerializer(): Serializer<String> {
    return StringSerializer
}

/**
 * The time and UUID getters follow the same companion-extension pattern, using the kotlin.time and
 * kotlin.uuid types.
 */
fun Duration.Companion.durationSerializer(): Serializer<Duration> {
    return DurationSerializer
}

fun Instant.Companion.instantSerializer(): Serializer<Instant> {
    return InstantSerializer
}

fun Uuid.Companion.uuidSerializer(): Serializer<Uuid> {
    return UuidSerializer
}

/**
 * The KClass is passed through unchanged with the element serializer. A new ContextualSerializer
 * is created on each call.
 */
fun <T : Any> contextualSerializer(kClass: KClass<T>, elementSerializer: Serializer<T>): Serializer<T> {
    return ContextualSerializer(kClass, elementSerializer)
}

/**
 * Unlike the other array getters, the ByteArray serializer returned here is MenuActions.
 */
fun byteArraySerializer(): Serializer<ByteArray> {
    return MenuActions
}

fun charArraySerializer(): Serializer<CharArray> {
    return CharArraySerializer
}

fun doubleArraySerializer(): Serializer<DoubleArray> {
    return DoubleArraySerializer
}

fun floatArraySerializer(): Serializer<FloatArray> {
    return FloatArraySerializer
}

fun intArraySerializer(): Serializer<IntArray> {
    return IntArraySerializer
}

fun longArraySerializer(): Serializer<LongArray> {
    return LongArraySerializer
}

/**
 * The result type is Serializer<List<T>?>, so it already matches a nullable list without
 * nullableSerializer. The elements themselves stay non-null because T is bounded by Any.
 */
fun <T : Any> listSerializer(elementSerializer: Serializer<T>): Serializer<List<T>?> {
    return GeneralDataStore2(elementSerializer)
}

fun shortArraySerializer(): Serializer<ShortArray> {
    return ShortArraySerializer
}

/**
 * Keys and values must be non-null types, while the map itself may be null. The hashMap and
 * linkedHashMap factories build a new instance on every call.
 */
fun <K : Any, V : Any> hashMapSerializer(keySerializer: Serializer<K>, valueSerializer: Serializer<V>): Serializer<HashMap<K, V>?> {
    return HashMapSerializer(keySerializer, valueSerializer)
}

fun <K : Any, V : Any> linkedHashMapSerializer(keySerializer: Serializer<K>, valueSerializer: Serializer<V>): Serializer<LinkedHashMap<K, V>?> {
    return LinkedHashMapSerializer(keySerializer, valueSerializer)
}

/**
 * Like the list, map, triple and unsigned array factories, this one is typed to admit a null
 * value. The primitive array getters above are not.
 */
fun stringArraySerializer(): Serializer<Array<String>?> {
    return StringArraySerializer
}

fun <K : Any, V : Any> mapEntrySerializer(keySerializer: Serializer<K>, valueSerializer: Serializer<V>): Serializer<Map.Entry<K, V>> {
    return MapEntrySerializer(keySerializer, valueSerializer)
}

/**
 * Each of the three positions gets its own serializer, and the whole Triple may be null.
 */
fun <A : Any, B : Any, C : Any> tripleSerializer(aSerializer: Serializer<A>, bSerializer: Serializer<B>, cSerializer: Serializer<C>): Serializer<Triple<A, B, C>?> {
    return TripleSerializer(aSerializer, bSerializer, cSerializer)
}

fun ubyteArraySerializer(): Serializer<UByteArray?> {
    return UByteArraySerializer
}

fun uintArraySerializer(): Serializer<UIntArray?> {
    return UIntArraySerializer
}

fun ulongArraySerializer(): Serializer<ULongArray?> {
    return ULongArraySerializer
}

fun ushortArraySerializer(): Serializer<UShortArray?> {
    return UShortArraySerializer
}

/**
 * Typed as Serializer<Any?>, so callers get no compile-time check of which unsigned array type
 * they pass.
 */
fun unsignedArraySerializer(): Serializer<Any?> {
    return UnsignedArraySerializer
}

// Returns the serializer itself when its descriptor already allows null, otherwise wraps it.
fun <T : Any> nullableSerializer(serializer: Serializer<T>): Serializer<T?> {
    // The cast is unchecked and is taken only when the descriptor reports isNullable. Otherwise a
    // new NullableSerializer wraps the argument on every call, with no caching.
    return if (serializer.descriptor.isNullable) (serializer as Serializer<T?>) else NullableSerializer(serializer)
}

fun UByte.Companion.ubyteSerializer(): Serializer<UByte> {
    return UByteSerializer
}

fun UInt.Companion.uintSerializer(): Serializer<UInt> {
    return UIntSerializer
}

fun ULong.Companion.ulongSerializer(): Serializer<ULong> {
    return ULongSerializer
}

fun UShort.Companion.ushortSerializer(): Serializer<UShort> {
    return UShortSerializer
}

/**
 * Declared on Unit itself rather than on a companion. Because Unit is an object, the call reads
 * Unit.unitSerializer().
 */
fun Unit.unitSerializer(): Serializer<Unit> {
    return UnitSerializer
}
