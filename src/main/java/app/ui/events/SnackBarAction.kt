/*
 * Labelled snackbar button whose action is a suspend function.
 */
package app.ui.events

import app.chat3.UiText

data class SnackBarAction(
    val name: UiText,
    val action: suspend () -> Unit,
)
