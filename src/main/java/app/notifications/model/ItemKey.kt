/*
 * Serializable keys for list entries; keyName is the date, the message id, or a fixed ad constant.
 */
package app.notifications.model

import java.io.Serializable

sealed class ItemKey(val keyName: String): Serializable {
    class DateKey(val date: String): ItemKey(date)
    class MessageKey(val id: String, val timestamp: Long): ItemKey(id)
    data object AdItemKey: ItemKey("ad_item_key")
}
