/*
 * One displayable message as a list entry; its key takes messageId as keyName and also carries
 * timeStamp.
 */
package app.notifications.model

data class MessageData
    (
    val messageId: String,
    val displayMessage: String,
    val displayTime: String,
    val timeStamp: Long,
    val senderName: String,
    val groupName: String?,
    val packName: String
) : ListItem(ItemKey.MessageKey(messageId, timeStamp))
