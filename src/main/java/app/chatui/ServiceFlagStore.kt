package app.chatui

import app.chat3.AppState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Whether the message service is on, as last reported by the chats screen. */
object ServiceFlagStore {

    private val _isOn = MutableStateFlow(false)
    val isOn: StateFlow<Boolean> = _isOn.asStateFlow()

    fun updateFromState(state: AppState) {
        _isOn.value = state == AppState.ON
    }
}
