/*
 * Unbuffered channel for snackbar events: sendEvent suspends until a collector of events takes the
 * event, and each event reaches one collector.
 */
package app.ui.events

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

object SnackBarEventChannel {

    private val channel = Channel<SnackBarEvent>()

    val events: Flow<SnackBarEvent> = channel.receiveAsFlow()

    suspend fun sendEvent(event: SnackBarEvent) {
        channel.send(event)
    }

}
