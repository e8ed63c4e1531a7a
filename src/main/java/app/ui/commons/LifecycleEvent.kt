/*
 * Forwards every lifecycle event of the current lifecycle owner to a callback. The observer is
 * removed through ObserverDisposable when the effect leaves the composition or the owner changes.
 */
package app.ui.commons

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

@Composable
fun OnLifecycleEvent(onEvent: (owner: LifecycleOwner, event: Lifecycle.Event) -> Unit) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // rememberUpdatedState lets the registered observer call the newest callback without
    // re-registering on each recomposition.
    val currentOnEvent = rememberUpdatedState(onEvent)
    val lifecycleState = rememberUpdatedState(lifecycleOwner)

    DisposableEffect(lifecycleState.value) {
        val lifecycle = lifecycleState.value.lifecycle
        val observer = LifecycleEventObserver { owner, event -> currentOnEvent.value(owner, event) }
        lifecycle.addObserver(observer)
        return@DisposableEffect ObserverDisposable(
            lifecycle = lifecycle,
            observer = observer
        )
    }
}
