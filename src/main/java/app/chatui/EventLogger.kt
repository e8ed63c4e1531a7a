package app.chatui

import app.chat3.UiText
import app.ui.events.UiTextEventChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Messages for the user from code that has no coroutine scope: each is handed to
 * [UiTextEventChannel], whose collector shows it as a toast.
 */
object EventLogger {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    fun show(message: UiText) {
        scope.launch { UiTextEventChannel.sendUiText(message) }
    }

    fun log(eventType: UiText) = show(eventType)

    fun post(message: UiText) = show(message)

    /** A toast of the given length, through [OverlayStateStore]. */
    fun showToast(message: UiText, length: ToastLength) {
        OverlayStateStore.showToast(message, length)
    }
}
