/*
 * Ad entries wrap adListKey in UiText.ContactUsEntry, while normal entries reuse their MediaItem's
 * content.
 */
package app.media

import app.chat3.UiText

sealed class ListItem(val content: UiText) {
    data class AdItemEnhanced(val nativeAd: Any?, val adListKey: String) : ListItem(UiText.ContactUsEntry(adListKey))
    data class NormalItem(val item: MediaItem) : ListItem(item.content)
}
