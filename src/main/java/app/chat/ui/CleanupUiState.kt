package app.chat.ui

/** Progress of the message-database cleanup as the cleanup screen shows it. */
sealed class CleanupUiState {
    /** No count known yet, or the pass over the messages is done and orphans are being removed. */
    data object Loading : CleanupUiState()

    /** Share of the messages handled so far, from 0 to 1. */
    data class Progress(val progress: Double) : CleanupUiState()

    /** Everything is done; the screen leaves. */
    data object Finishing : CleanupUiState()

    data object Error : CleanupUiState()

    /** The status line shown under the bar for this state. */
    val statusMessage: StatusMessage
        get() = when (this) {
            Loading -> StatusMessage.Loading
            is Progress -> StatusMessage.Hidden
            Finishing -> StatusMessage.Success
            Error -> StatusMessage.Failure
        }
}

/** The status line under the cleanup progress bar. */
sealed class StatusMessage {
    data object Loading : StatusMessage()
    data object Success : StatusMessage()
    data object Failure : StatusMessage()
    data object Hidden : StatusMessage()
}
