/*
 * One call that takes its Continuation explicitly and returns Object, the shape a Kotlin suspend
 * function has when called from Java.
 */
package ads.coroutine;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public interface AdCallbackHost {
    Object runWithCallback(Function1 call, Continuation continuation);
}
