package app.ui.events

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

object SnackBarEventChannel {

    /**
     * Unbuffered, so send suspends until a collector takes the event. Each event reaches only one
     * collector.
     */
    private val channel = Channel<MySnackBarEvent>()

    val events: Flow<MySnackBarEvent> = channel.receiveAsFlow()

    suspend fun sendEvent(event: MySnackBarEvent) {
        channel.send(event)
    }

}
