package app.chatui

import app.chat3.UiText

/** Short toasts for the user, shown by the main screen through [OverlayStateStore]. */
object UserMessages {
    fun show(message: UiText) {
        OverlayStateStore.showToast(message, ToastLength.Short)
    }
}
