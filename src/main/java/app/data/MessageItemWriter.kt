package app.data

import app.chat.MessageDao
import app.chat4.ChatMessage
import app.chatlist.ChatMessageList
import app.result.LoadResult
import chat.messages.MessageQueries
import chat.messages.MessageRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * ItemWriter over the message store: load and the sender count go through MessageQueries, insert
 * deletes the given ids through MessageRepository and answers the number of rows removed. Each
 * call runs on the IO dispatcher, so callers on the main thread may use it.
 */
class MessageItemWriter(
    private val messageQueries: MessageQueries,
    private val messageRepository: MessageRepository,
    private val messageDao: MessageDao,
) : ItemWriter {

    override suspend fun saveAll(messages: List<ChatMessage>): List<ChatMessage> = withContext(Dispatchers.IO) {
        messages.onEach { messageDao.save(it) }
    }

    override suspend fun load(id: String): ChatMessage? = withContext(Dispatchers.IO) {
        messageQueries.getMessageById(id)
    }

    override suspend fun update(titleQuery: String, nameQuery: String?, text: String): Int = withContext(Dispatchers.IO) {
        messageQueries.getCountForSender(titleQuery, nameQuery, text)
    }

    override suspend fun insert(item: ChatMessageList<String>): LoadResult<Int> = withContext(Dispatchers.IO) {
        try {
            LoadResult.Success(messageRepository.deleteMessagesByIds(item))
        } catch (e: Exception) {
            LoadResult.Error(e, e.message)
        }
    }

    override suspend fun fetchMessages(ids: ChatMessageList<String>): List<ChatMessage> = withContext(Dispatchers.IO) {
        messageDao.findAllByIds(ids)
    }
}
