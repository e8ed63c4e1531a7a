package app.ui.events

import androidx.compose.material3.SnackbarDuration
import app.chat3.UiText

/**
 * Defaults to SnackbarDuration.Short with no action.
 */
data class SnackBarEvent(
    val message: UiText,
    val duration: SnackbarDuration = SnackbarDuration.Short,
    val action: SnackBarAction? = null,
)
