/*
 * Carries out writes and deletions on messages through two DAOs. The MessageDao handles status
 * updates and chunked id deletion, and the CleanupDao handles deletion by sender, group, owner or
 * id list. The class holds no state beyond these two DAOs.
 */
package chat.messages

import app.chat.CleanupDao
import app.chat.MessageDao
import app.chat3.ChatApp
import app.chat4.ChatMessage

class MessageRepository(
    private val messagesRetrieveDao : MessageDao,
    private val messagesDeleteDao: CleanupDao
) {
    suspend fun updateMessageStatus(latestMessage: Long, chatMessageId: String) {
        messagesRetrieveDao.updateTimestamp(latestMessage, chatMessageId)
    }

    suspend fun updateStatusForIds(chatMessageId: Long, messageIds: List<String>) {
        messagesRetrieveDao.updateAllIds(chatMessageId, messageIds)
    }

    fun processIdsInChunks(ids: List<String>) {
        // Lists of more than 10 ids are split into chunks of at most 10, each deleted in its own
        // call. For example, 25 ids give three calls of 10, 10 and 5. Ten or fewer ids, including
        // an empty list, go through in one call.
        if (ids.size > 10) {
            val chunkedIds = ids.chunked(10)
            chunkedIds.forEach { chunk ->
                messagesRetrieveDao.deleteByIds(chunk)
            }
        } else {
            messagesRetrieveDao.deleteByIds(ids)
        }

    }

    fun removeMessage(id: String) {
        messagesDeleteDao.deleteBySender(id)
    }

    fun deleteChatMessage(currentUserChatMessage: ChatMessage) {
        val groupName = currentUserChatMessage.groupName
        val senderName = currentUserChatMessage.senderName

        // A group name wins over a sender name. If both are null, nothing is deleted.
        if (groupName == null && senderName != null) {
            //delete individual
                messagesDeleteDao.deleteByPair(
                    senderName,
                    currentUserChatMessage.appPackageName
                )

        } else if (groupName != null) {
            messagesDeleteDao.deleteByOwnerAndName(groupName, currentUserChatMessage.appPackageName)
        }
    }

    fun deleteMessageById(messageId: String) {
        messagesDeleteDao.deleteByOwner(messageId)
    }

    fun deleteMessagesByIds(ids: List<String>) : Int {
        return messagesDeleteDao.deleteByIds(ids)
    }

    suspend fun syncPendingIds() {
        // Collects the package name of every ChatApp entry and hands the whole list to deleteAll
        // in one call.
        val allNames = ChatApp.all().map { it.packageName }

        messagesRetrieveDao.deleteAll(allNames)

    }
}
