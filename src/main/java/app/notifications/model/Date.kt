package app.notifications.model

/**
 * Two DateItem items with the same value get the same keyName.
 */
data class DateItem(
    val value: String
) : ListItem(ItemKey.DateKey(value))
