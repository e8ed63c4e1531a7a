/*
 * Clears stored message bitmaps for every chat app known to ChatApp. cleanOldBitmaps starts the
 * work on the IO dispatcher. cleanBySenders then walks each package's sender names and fetches
 * each sender's message ids. cleanOldMessages clears the bitmaps of those ids and reports how many
 * it cleared through onDone.
 */
package app.cleanup

import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.util.logException
import app.chat3.ChatApp
import chat.messages.MessageQueries
import chat.messages.MessageWriter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MessageCleaner(
    private val messagesDBRetriever: MessageQueries,
    private val messagesDBSaver: MessageWriter,
) {
    /**
     * onDone runs once for each sender whose id list is non-empty, not once for the whole run, so
     * callers receive several partial counts.
     */
    private fun cleanBySenders(
        senders: List<String>,
        onDone: (Int) -> Unit,
    ) {
        senders.forEach { packageName ->
            val senderNames = messagesDBRetriever.getMessagesForPackage(packageName).filterNotNull()
            senderNames.forEach { senderName ->
                logLazy { "check for sender name: $senderName" }
                val messagesList = messagesDBRetriever.getMessagesBySenderName(senderName, packageName)
                // This check keeps allMessages non-empty in cleanOldMessages, where take(size - 1)
                // would throw on a negative count.
                if (messagesList.isNotEmpty()) {
                    logLazy { "clean for messages" }
                    cleanOldMessages(messagesList, onDone)
                }
            }
        }
    }

    private fun cleanOldMessages(
        allMessages: List<String>,
        onDone: (Int) -> Unit
    ) {
        // The last id in the list is always spared. For ids [a, b, c, d], take(3) keeps [a, b, c];
        // a single-id list yields nothing to clean and onDone(0).
        val oldMessages = allMessages.take(allMessages.size - 1)

        val messageIdsToClean = mutableListOf<String>()
        // An id is cleared only if hasMessage confirms it, so the count passed to onDone can be
        // smaller than oldMessages.
        oldMessages.forEach { id ->
            if (messagesDBRetriever.hasMessage(id)) {
                messageIdsToClean += id
            }
        }

        if (messageIdsToClean.isNotEmpty()) {
           logLazy { "all message size: ${allMessages.size}" }
           logLazy { "all but most recent size: ${oldMessages.size}, with bitmap size: ${messageIdsToClean.size}" }
        }
        logLazy { "message size to clean: ${messageIdsToClean.size}" }

        if (messageIdsToClean.isNotEmpty()) {
            logLazy { "will clean: ${messageIdsToClean.size}" }
        }

        messageIdsToClean.forEach { messagesDBSaver.clearMessageBitmap(it) }
        onDone(messageIdsToClean.size)
    }

    // Logging hook; does nothing.
    private fun logLazy(message: () -> String) {
    }

    fun cleanOldBitmaps(
        coroutineScope: CoroutineScope,
        onDone: (Int) -> Unit,
    ) {
        try {
            // The queries and every onDone call run on an IO thread, not on the caller's thread.
            coroutineScope.launch(Dispatchers.IO) {
                val packageNames = ChatApp.entries.map { it.packageName }
                cleanBySenders(packageNames, onDone)
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().logException(ex = e, message = "cleaning old bitmaps ... ")
        }
    }
}
