/*
 * An ItemWriter that returns canned results and stores nothing. Its only data is two hard-coded
 * messages.
 */
package app.notifications.fake

import app.chat4.ChatMessage
import app.data.ItemWriter
import app.result.LoadResult
import app.chatlist.ChatMessageList

class FakeMessageRepository : ItemWriter {
    val messages = listOf(
        ChatMessage(
            id = "msg-001",
            appPackageName = "com.whatsapp",
            senderName = "أحمد يوسف",
            messageBody = "كيف حالك اليوم؟",
            timeStamp = 1743612000000L,
            null,
            groupName = null,
            false,
        ),
        ChatMessage(
            id = "msg-002",
            appPackageName = "com.telegram",
            senderName = "سارة",
            messageBody = "سنلتقي في الساعة السابعة مساءً.",
            timeStamp = 1743694800000L,
            null,
            groupName = "الأصدقاء",
            false,
        ),
    )

    /**
     * Reports that nothing was saved by returning an empty list, whatever it is given.
     */
    override suspend fun saveAll(list: List<ChatMessage>): List<ChatMessage> {
        return emptyList()
    }

    override suspend fun load(id: String): ChatMessage {
        // The id is ignored and one of the two messages is chosen at random, so repeated loads of
        // the same id may differ.
        return messages.random()
    }

    override suspend fun update(
        titleQuery: String,
        nameQuery: String?,
        text: String,
    ): Int {
        // Returns the same fixed count for any queries and text.
        return 749
    }

    override suspend fun insert(item: ChatMessageList<String>): LoadResult<Int> {
        // Always reports success with a value of 1.
        return LoadResult.Success(1)
    }

    /**
     * Returns both messages whatever ids are asked for.
     */
    override suspend fun fetchMessages(ids: ChatMessageList<String>): List<ChatMessage> = messages
}
