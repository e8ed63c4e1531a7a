/*
 * Lets a composable react to the lifecycle events of a LifecycleOwner, by default the one in
 * composition. A DisposableEffect registers an observer that forwards each event to onEvent, and
 * returns a LifecycleObserverDisposable that removes it when the effect leaves composition or the
 * owner changes.
 */
package app.ui.commons

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

@Composable
fun ComposableLifecycle(
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    onEvent: (LifecycleOwner, Lifecycle.Event) -> Unit,
) {
    DisposableEffect(lifecycleOwner) { lifecycleOwner.addLifecycleObserver(onEvent) }
}

private fun LifecycleOwner.addLifecycleObserver(
    callback: (LifecycleOwner, Lifecycle.Event) -> Unit
): DisposableEffectResult {
    val observer = LifecycleEventObserver { source, event ->
        callback(
            source,
            event
        )
    }

    lifecycle.addObserver(observer)

    return LifecycleObserverDisposable(
        lifecycleOwner = this,
        observer = observer
    )
}
