package app.chat

import app.chat4.ChatMessage

object ChatMessageUtil {
    fun replaceMessage(messageDao: MessageDao, oldId: String, newChatMessage : ChatMessage) {
        // saveFor replaces the row in one transaction, so a failure midway leaves the old row, never
        // neither, and a copy under the old id overwrites it.
        messageDao.saveFor(oldId, newChatMessage)
    }
}
