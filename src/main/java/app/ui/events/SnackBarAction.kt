package app.ui.events

import text.UiText

/**
 * action suspends, so it must be invoked from a coroutine.
 */
data class SnackBarAction(
    val name: UiText,
    val action: suspend () -> Unit,
)
