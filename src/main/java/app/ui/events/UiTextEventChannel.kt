package app.ui.events

import androidx.lifecycle.d1_2
import androidx.lifecycle.e1_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import app.chat3.UiText

object UiTextEventChannel {

    /**
     * Unbuffered, so sendUiText suspends until uiTexts is collected. With several collectors, each
     * text goes to only one.
     */
    private val channel = Channel<UiText>()

    val uiTexts: Flow<UiText> = channel.receiveAsFlow()

    suspend fun sendUiText(uiText: UiText) {
        channel.send(uiText)
    }

    /**
     * Returns at once while the launched coroutine waits for a collector.
     */
    fun d1_2.showUiText(uiText: UiText){
        e1_2.a(this).launch(Dispatchers.Main.immediate) {
            sendUiText(uiText)
        }
    }
}
