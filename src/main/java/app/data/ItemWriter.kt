/*
 * Declares the suspend message operations of the chat screens. In MessageItemWriter, update
 * returns a sender count and insert deletes the given ids.
 */
package app.data

import app.chat4.ChatMessage
import app.chatlist.ChatMessageList
import app.result.LoadResult

/**
 * Messages as the chat screens load, count and copy them.
 */
interface ItemWriter {

    suspend fun saveAll(messages: List<ChatMessage>): List<ChatMessage>

    suspend fun load(id: String): ChatMessage?

    suspend fun update(titleQuery: String, nameQuery: String?, text: String): Int

    suspend fun insert(item: ChatMessageList<String>): LoadResult<Int>

    suspend fun fetchMessages(ids: ChatMessageList<String>): List<ChatMessage>
}
