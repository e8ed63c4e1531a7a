/*
 * Serves chat messages from local query and DAO sources through the RemoteDataSource contract: a
 * sender's app name by message id, date-grouped pages, whole conversations wrapped in LoadResult,
 * and merged batches. Both paging paths look up one anchor message and reuse its group, sender and
 * package as query keys. The 24-hour display flag is read from the first value of the
 * display-options flow on every call.
 */
package app.messages

import app.chat.MessageDao
import app.chat.list.MessageListProcessor
import app.chat4.ChatMessage
import app.chatui.ChatAppHelper
import app.notifications.model.ListItem
import app.notifications.model.MessageData
import app.result.LoadResult
import app.util.firstItemOf
import chat.messages.MessageQueries
import com.taldelia.nobluetick.core.shared.data.dataSource.GeneralDataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import remote.RemoteDataSource

class ChatMessagesRepository(
    private val messagesDBRetriever: MessageQueries,
    private val chatAppUtils: ChatAppHelper,
    private val generalDataStore: GeneralDataStore,
    private val chatMessagesListManipulationUtils: MessageListProcessor,
    private val messagesDAO: MessageDao
) : RemoteDataSource<ChatMessage, MessageData, String> {

    companion object {
        private const val BATCH_SIZE = 20
    }

    /**
     * Yields an empty string when no sender record exists for the id.
     */
    override suspend fun fetchByKey(messageId: String): String {
        val msgEntity = messagesDBRetriever.getMessageSender(messageId)

        return msgEntity?.let {
            chatAppUtils.getAppName(it)
        }?: ""
    }

    override suspend fun fetchPage(
        nextKey: String,
        pageSize: Int
    ): List<ListItem> {
        // A missing anchor message or sender name ends paging with an empty list.
        val msgEntity = messagesDBRetriever.getMessageById(nextKey) ?: return emptyList()
        val senderName = msgEntity.senderName ?: return emptyList()

        val messages =
            messagesDBRetriever.getMessagesPaged(
                msgEntity.groupName,
                senderName,
                msgEntity.appPackageName,
                BATCH_SIZE,
                pageSize
            )

        return chatMessagesListManipulationUtils.groupMessagesByDate(
            messages,
            generalDataStore.messagesDisplayOptionFlow().firstItemOf().use24Hours
        )
    }

    /**
     * Runs on the IO dispatcher; any exception thrown by the DAO becomes LoadResult.Error carrying
     * its message.
     */
    override suspend fun fetchByName(senderName: String): LoadResult<List<ChatMessage>> =
        withContext(Dispatchers.IO) {
            try {
                val msgEntity = messagesDAO.findEntity(senderName)
                val senderName = msgEntity.senderName
                val groupName = msgEntity.groupName

                // The sender check runs before either query, so a null sender never reaches
                // listByKeys.
                if (senderName == null) return@withContext LoadResult.Error(Exception("sender name is null"))

                // A non-null group name selects the group-plus-package query; otherwise the
                // sender-plus-package query is used.
                groupName?.let {
                    return@withContext LoadResult.Success(
                        messagesDAO.findAllForKeys(groupName, msgEntity.appPackageName)
                    )
                }?: run {
                    return@withContext LoadResult.Success(
                        messagesDAO.listByKeys(senderName, msgEntity.appPackageName)
                    )
                }


            } catch (e: Exception) {
                LoadResult.Error(e, e.message)
            }
        }

    override suspend fun fetchBatch(
        currentMessages: List<MessageData>
    ): List<ListItem> {

        // An empty list has no anchor to pick, so it is returned unchanged.
        if (currentMessages.isEmpty()) return currentMessages

        // Whichever message is picked at random supplies the group, sender and package keys for
        // the query.
        val msgEntity =
            messagesDBRetriever.getMessageById(currentMessages.random().messageId) ?:
                return currentMessages

        val senderName = msgEntity.senderName ?: return currentMessages

        // The current list size is passed where fetchPage passes pageSize.
        val messages = messagesDBRetriever.getMessagesPaged(
            msgEntity.groupName,
            senderName,
            msgEntity.appPackageName,
            BATCH_SIZE,
            currentMessages.size
        ).map {
            // The display flag is read again for each mapped message.
            chatMessagesListManipulationUtils.toMessageData(
                it,
                generalDataStore.messagesDisplayOptionFlow().firstItemOf().use24Hours
            )
        }

        return chatMessagesListManipulationUtils.mergeLists(currentMessages, messages)

    }

}
