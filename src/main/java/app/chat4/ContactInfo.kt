/*
 * Per-contact preferences for a sender in an app package and optional group; flags default to
 * false, hidden ids to empty.
 */
package app.chat4

data class ContactInfo(
    val senderName: String,
    val packageName: String,
    val groupName: String?,
    val isNotificationMuted: Boolean = false,
    val isRemoveOriginalChatAppNotification: Boolean = false,
    val isMessagesLocked: Boolean = false,
    val specificHiddenMessagesIdsList: List<String> = listOf(),
    val isPinned: Boolean = false,
    val key: String
)
