/*
 * Loads chat messages from MessageQueries for one or several message ids. Each id is first
 * resolved to a message, whose displayName and appPackageName then pick either a group query or a
 * sender query. loadPackMessages uses the messages queries and loadChatMessages the history
 * queries.
 */
package tallaTec

import app.chat4.ChatMessage
import chat.messages.MessageQueries

class ChatMessageLoader(
    val messagesDBRetriever: MessageQueries
) {
    suspend fun loadPackMessages(list: List<String>): List<ChatMessage> {
        return buildList {
            list.forEach { s ->
                val chat = messagesDBRetriever.getMessageById(s)
                // Ids with no matching message are skipped, so the result can be shorter than the
                // input or empty.
                if (chat !== null) {
                    val name = chat.displayName
                    val hasGroup = chat.hasGroupName()
                    val pkg = chat.appPackageName
                    // The group query needs both hasGroupName() and a non-null name, and a null
                    // name yields nothing for this id.
                    val msgs = if (hasGroup && name !== null) {
                        messagesDBRetriever.getGroupMessages(name, pkg)
                    } else if (name !== null) {
                        messagesDBRetriever.getSenderMessages(name, pkg)
                    } else {
                        emptyList()
                    }
                    // Results are appended in input order, and a duplicate id adds its messages
                    // again.
                    addAll(msgs)
                }
            }
        }
    }

    suspend fun loadChatMessages(s: String): List<ChatMessage> {
        return buildList {
            val chat = messagesDBRetriever.getMessageById(s)
            if (chat !== null) {
                val name = chat.displayName
                val hasGroup = chat.hasGroupName()
                val pkg = chat.appPackageName
                val msgs = if (hasGroup && name !== null) {
                    messagesDBRetriever.getGroupHistory(name, pkg)
                } else if (name !== null) {
                    messagesDBRetriever.getSenderHistory(name, pkg)
                } else {
                    emptyList()
                }
                addAll(msgs)
            }
        }
    }
}
