package app.notifications.fake

import app.chat4.ChatMessage
import app.data.ItemWriter
import app.result.LoadResult
import chats.ChatMessageList

/**
 * Writes store nothing and reads come from two fixed messages.
 */
class FakeMessageRepository : ItemWriter {
    val messages = listOf(
        ChatMessage(
            id = "msg-001",
            packageName = "com.whatsapp",
            senderName = "أحمد يوسف",
            text = "كيف حالك اليوم؟",
            timestamp = 1743612000000L,
            null,
            groupName = null,
            false,
        ),
        ChatMessage(
            id = "msg-002",
            packageName = "com.telegram",
            senderName = "سارة",
            text = "سنلتقي في الساعة السابعة مساءً.",
            timestamp = 1743694800000L,
            null,
            groupName = "الأصدقاء",
            false,
        ),
    )

    override suspend fun saveAll(list: List<ChatMessage>): List<ChatMessage> {
        // Nothing is kept, so the result is always empty whatever the input.
        return emptyList()
    }

    override suspend fun load(id: String): ChatMessage {
        // The id is ignored, so repeated loads of one id may return different messages.
        return messages.random()
    }

    override suspend fun update(
        id: String,
        name: String,
        value: String,
    ): Int {
        // The same constant whatever the arguments.
        return 749
    }

    override suspend fun insert(item: ChatMessageList): LoadResult<Int> {
        return LoadResult.Success(1)
    }
}
