/*
 * Pairs a ChatMessage with an optional bitmap kept as a string.
 */
package messages

import app.chat4.ChatMessage

data class ChatMessageWithBitmapString(
    val chatMessage: ChatMessage,
    val bitmapString: String?,
)
