/*
 * A native ad as a list entry; every instance shares one fixed key.
 */
package app.notifications.model

data class AdItem(
    val nativeAd: Any?,
    val adItemKey: String
) : ListItem(ItemKey.AdItemKey)
