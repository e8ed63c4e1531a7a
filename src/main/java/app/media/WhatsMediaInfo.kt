/*
 * Date and size entries are MediaItems whose content is the UiText they carry.
 */
package app.media

import app.chat3.UiText

sealed class WhatsMediaInfo(val value: UiText) : MediaItem(value) {
    data class WhatsMediaDate(val dateValue: UiText) : WhatsMediaInfo(dateValue)
    data class WhatsMediaSize(val sizeValue: UiText) : WhatsMediaInfo(sizeValue)
}
