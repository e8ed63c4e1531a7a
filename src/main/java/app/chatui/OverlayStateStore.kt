package app.chatui

import app.chat3.AppState
import app.chat3.UiText
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The toast waiting to be shown by the main screen, and whether overlays (the chat head) may show.
 */
object OverlayStateStore {

    private val _toast = MutableStateFlow<ToastData?>(null)
    val toast: StateFlow<ToastData?> = _toast.asStateFlow()

    private val _state = MutableStateFlow(AppState.ON)
    val state: StateFlow<AppState> = _state.asStateFlow()

    fun showToast(message: UiText, length: ToastLength) {
        _toast.value = ToastData(message, length)
    }

    /** Clears the shown toast, so an equal one pushed later shows again. */
    fun consumeToast() {
        _toast.value = null
    }

    fun setState(state: AppState) {
        _state.value = state
    }
}
