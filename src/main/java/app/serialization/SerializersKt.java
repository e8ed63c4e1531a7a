/*
 * Static entry points that each hand their arguments straight to the same-named SerializerResolver
 * method and return its result. No argument is checked or changed here, so any null result or
 * thrown exception comes straight from the resolver.
 */
package app.serialization;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KClass;
import kotlin.reflect.KType;

public abstract class SerializersKt {
    /**
     * factory is passed on without being called here.
     */
    public static final Serializer serializerForClass(KClass kClass, List typeArguments, Function0 factory) {
        return SerializerResolver.serializerForClass(kClass, typeArguments, factory);
    }

    public static final Serializer serializerForTypeWithArgs(gt.b_2 module, KType type) {
        return SerializerResolver.serializerForTypeWithArgs(module, type);
    }

    public static final Serializer serializerForKClass(KClass kClass) {
        return SerializerResolver.serializerForKClass(kClass);
    }

    public static final Serializer serializerWithTypeOf(gt.b_2 module, KType type) {
        return SerializerResolver.serializerWithTypeOf(module, type);
    }

    public static final Serializer serializerOfKClass(KClass kClass) {
        return SerializerResolver.serializerOfKClass(kClass);
    }

    public static final Serializer serializerOfType(KType type) {
        return SerializerResolver.serializerOfType(type);
    }

    /**
     * flag is forwarded as is; its effect lies in the resolver.
     */
    public static final List typeArgumentSerializers(gt.b_2 module, List types, boolean flag) {
        return SerializerResolver.typeArgumentSerializers(module, types, flag);
    }
}
