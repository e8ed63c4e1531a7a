/*
 * Forwards lifecycle events of the current owner to a callback for as long as the caller stays
 * composed.
 */
package app.ui.commons

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner

/** Calls [onEvent] for every lifecycle event of the screen's owner while in composition. */
@Composable
fun onLifecycleEvent(onEvent: (owner: LifecycleOwner, event: Lifecycle.Event) -> Unit) {
    val owner = LocalLifecycleOwner.current
    // The observer reads this updated state, so a new onEvent lambda takes effect without
    // re-registering.
    val currentOnEvent by rememberUpdatedState(onEvent)
    // Keyed on owner: a new owner disposes the old observer first.
    DisposableEffect(owner) {
        val observer = LifecycleEventObserver { source, event -> currentOnEvent(source, event) }
        owner.lifecycle.addObserver(observer)
        onDispose { owner.lifecycle.removeObserver(observer) }
    }
}
