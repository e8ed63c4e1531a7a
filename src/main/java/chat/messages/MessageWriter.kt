/*
 * Writes single message rows through the MessageDao: update, insert, replace by old id, and
 * clearing the stored bitmap string. None of these methods keep state between calls.
 */
package chat.messages

import app.chat.MessageDao
import app.chat4.ChatMessage
import app.util.AnalyticsUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics

class MessageWriter(private val dbAccess: MessageDao) {

    fun updateMessageRow(message: ChatMessage): Int {
        return dbAccess.updateEntry(message)
    }

    fun clearMessageBitmap(messageId: String) {
        // Declared outside the try so the catch block can report how far the read got. A null here
        // means either the lookup threw or no row existed.
        var messageItem: ChatMessage? = null
        try {
            messageItem =  dbAccess.findEntity(messageId)
            // A missing row means no save happens. A found row is saved again as a copy with only
            // bitmapString cleared, and failures are logged rather than rethrown.
            messageItem?.let {
                dbAccess.save(it.copy(bitmapString = null))
            }
        }catch (e: Exception) {
            AnalyticsUtils.logException(FirebaseCrashlytics.getInstance(), e, "Error set bitmap null for message, is null? ${messageItem == null}," +
                    " is sender null? ${messageItem?.displayName == null} message null? ${messageItem?.formattedBody == null}")
        }
    }

    fun replaceMessage(oldId :String, newChatMessage: ChatMessage) {
        dbAccess.saveFor(oldId, newChatMessage)
    }

    fun insertMessage(chatMessage: ChatMessage): Long {
        return dbAccess.insertEntry(chatMessage)
    }
}
