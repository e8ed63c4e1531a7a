package app.chat

import app.chat4.ChatMessage

object ChatMessageUtil {
    fun replaceMessage(messageDao: MessageDao, oldId: String, newChatMessage : ChatMessage) {
        // Saving first means a failure midway leaves both copies, never neither.
        messageDao.save(newChatMessage)
        messageDao.deleteByIds(listOf(oldId))
    }
}
