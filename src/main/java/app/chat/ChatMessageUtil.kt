package app.chat

import app.chat4.ChatMessage

object ChatMessageUtil {
    fun replaceMessage(messageDao: MessageDao, oldId: String, newChatMessage : ChatMessage) {
        // Saving first means a failure midway leaves both copies, never neither. A copy saved
        // under the old id has replaced that row already, so it is not deleted.
        messageDao.save(newChatMessage)
        if (newChatMessage.id != oldId) messageDao.deleteByIds(listOf(oldId))
    }
}
