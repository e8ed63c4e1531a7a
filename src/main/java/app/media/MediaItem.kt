package app.media

import ui.UiText

/**
 * Sealed, so when-expressions over subclasses can be exhaustive without an else branch.
 */
sealed class MediaItem(val content: UiText)
