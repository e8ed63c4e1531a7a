package app.ui.events

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import app.chat3.UiText

object UiTextEventChannel {

    /**
     * Unbuffered, so sendUiText suspends until events is collected. With several collectors, each
     * text goes to only one.
     */
    private val channel = Channel<UiText>()

    val events: Flow<UiText> = channel.receiveAsFlow()

    suspend fun sendUiText(uiText: UiText) {
        channel.send(uiText)
    }

    /**
     * Returns at once while the launched coroutine waits for a collector.
     */
    fun showUiText(viewModel: ViewModel, uiText: UiText){
        viewModel.viewModelScope.launch(Dispatchers.Main.immediate) {
            sendUiText(uiText)
        }
    }
}
