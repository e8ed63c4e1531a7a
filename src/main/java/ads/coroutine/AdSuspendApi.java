/*
 * Three calls, each taking a Continuation and returning Object, the shape Kotlin suspend functions
 * have when called from Java.
 */
package ads.coroutine;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import events.HandleEventParams;
import signals.HandleSignalParams;

public interface AdSuspendApi {
    Object runWithCallback(Function1 call, Continuation continuation);

    Object handleEvent(HandleEventParams event, Continuation continuation);

    Object handleSignal(HandleSignalParams signal, Continuation continuation);
}
