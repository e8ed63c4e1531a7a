package callbacks

/**
 * Callback of the app's dialogs (rating, auto-start, battery instructions, two-tone confirm). Each
 * dialog overrides only the buttons it has; the others do nothing.
 */
interface RatingRequestCallback {
    fun onDismiss() {}
    fun onConfirm() {}
    fun onRate() {}
    fun onLater() {}
    fun onGoToSettings() {}
    fun onOk() {}
    fun onDoNotShowAgain() {}
}

/** The same callback under the name the two-tone and battery dialogs use. */
typealias DialogCallback = RatingRequestCallback
