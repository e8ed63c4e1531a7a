package app.notifications.model

/**
 * Two Date items with the same value get the same keyName.
 */
data class Date(
    val value: String
) : ListItem(ItemKey.DateKey(value))
