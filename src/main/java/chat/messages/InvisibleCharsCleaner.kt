/*
 * Strips bidirectional control characters from the stored sender and group names of chat messages.
 * It works one app package at a time, reading through MessageQueries and writing each row back
 * through MessageWriter.
 */
package chat.messages

import app.util.AnalyticsUtils
import app.util.stripBidiControls
import com.google.firebase.crashlytics.FirebaseCrashlytics

class InvisibleCharsCleaner(
    private val retriever: MessageQueries,
    private val saver: MessageWriter
) {

    /**
     * Every stored package is processed. Any exception ends the pass
     * and is logged, not rethrown, so rows already written stay changed.
     */
    suspend fun cleanInvisibleChars() {
        try {
            val distinctPkgs = retriever.getAllAppPackages()
                .filterNotNull()

            for (pkg in distinctPkgs) {
                val messages = retriever.getChatMessages(pkg)
                for (msg in messages) {
                    // Null names stay null and are not turned into empty strings.
                    msg.senderName  = msg.senderName?.let { it.stripBidiControls() }
                    msg.groupName = msg.groupName?.let { it.stripBidiControls() }
                }
                // Every message of the package is written back, changed or not, and only after all
                // of them were cleaned in memory.
                for (msg in messages) {
                    saver.updateMessageRow(msg)
                }
            }
        } catch (e: Exception) {
            AnalyticsUtils.logException(FirebaseCrashlytics.getInstance(), e, "in cleanInvisibleChars")
        }
    }
}
