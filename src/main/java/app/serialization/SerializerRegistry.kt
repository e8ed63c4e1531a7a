/*
 * Looks up serializers by KClass in nullable and non-null variants, chosen by the cacheNullable
 * flag. Registered serializers come first. A class that has none but passes SerializableChecks
 * gets a ClassSerializer instead. For generic types, serializers are first found for each type
 * argument from the default type serializers, and then for the class.
 */
package app.serialization

import modules.TypeSerializers
import serialization.nullableSerializer
import serializers.SerializableChecks
import serializers.SerializerFactories
import kotlin.reflect.KClass
import kotlin.reflect.KType

object SerializerRegistry {
 private val serializerNonNull = SerializerFactories.cacheOf { it:KClass<*> ->
  when (val o = serializerOfKClass(it)) {
   // No registered serializer and a failed serializable check give null, so getSerializer returns
   // null for that class.
   null -> {
    if (SerializableChecks.isSerializable(it)) {
     ClassSerializer(it)
    }
    else null
   }
   else -> o
  }
 }

 /**
  * The lookup is the same as the non-null cache, with the result wrapped as nullable. A null
  * lookup stays null because of the safe call.
  */
 private val serializerNullable = SerializerFactories.cacheOf { it:KClass<*> ->
  when (val o = serializerOfKClass(it)) {
   null -> if (SerializableChecks.isSerializable(it)) ClassSerializer(it) else null
   else -> o
  }?.nullableSerializer()
 }

 /**
  * The !! requires every type argument to resolve to a serializer. If one does not, this throws a
  * NullPointerException before serializerForClass is reached.
  */
 private val genericSerializerNonNull =
  SerializerFactories.factoryOf { clazz: KClass<*>, types: List<KType> ->
   val deserializers = typeArgumentSerializers(
    TypeSerializers.defaults(), types, true
   )!!
   // types[0] is read only if serializerForClass calls the lambda. It gives the classifier of the
   // first type argument.
   serializerForClass(clazz, deserializers, { types[0].classifier })
  }
 private val genericSerializerNullable =
  SerializerFactories.factoryOf { clazz: KClass<*>, types: List<KType> ->
   val deserializers = typeArgumentSerializers(
    TypeSerializers.defaults(), types, true
   )!!
   serializerForClass(clazz, deserializers, { types[0].classifier })?.nullableSerializer()
  }

 fun getSerializer(clazz: KClass<*>, cacheNullable: Boolean): StrategiesSerializer? {
  return when (cacheNullable) {
   false -> serializerNonNull[clazz]
   true -> serializerNullable[clazz]
  }
 }

 fun getGenericSerializer(
  clazz: KClass<*>,
  types: List<KType>,
  cacheNullable: Boolean
 ): Any? {
  return when (cacheNullable) {
   false -> genericSerializerNonNull.create(clazz, types)
   true -> genericSerializerNullable.create(clazz, types)
  }
 }
}
