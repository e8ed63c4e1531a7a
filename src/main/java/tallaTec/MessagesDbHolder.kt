/*
 * Holds a MessageQueries instance as a public read-only property.
 */
package tallaTec

import chat.messages.MessageQueries

class MessagesDbHolder(
    val messagesDBRetriever: MessageQueries
)
