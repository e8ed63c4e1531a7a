/*
 * Snackbar request with text, a short duration and no action by default.
 */
package app.ui.events

import snackbar.DataType
import text.UiText

data class MySnackBarEvent(
    val message: UiText,
    val duration: DataType = DataType.Short,
    val action: SnackBarAction? = null,
)
