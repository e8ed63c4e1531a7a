/*
 * Sealed base type that makes every media entry carry a UiText content value.
 */
package app.media

import app.chat3.UiText

sealed class MediaItem(val content: UiText)
