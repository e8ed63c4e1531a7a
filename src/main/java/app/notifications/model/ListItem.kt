/*
 * Sealed base for list entries, each built with the ItemKey that identifies it.
 */
package app.notifications.model

sealed class ListItem(val key: ItemKey)
