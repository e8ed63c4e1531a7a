package chat.messages

import app.util.AnalyticsUtils
import app.util.BidiUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics

class InvisibleCharsCleaner(
    private val retriever: MessageQueries,
    private val saver: MessageWriter
) {

    /**
     * Only packages whose name contains bidi controls are processed. Any exception ends the pass
     * and is logged, not rethrown, so rows already written stay changed.
     */
    suspend fun cleanInvisibleChars() {
        try {
            val distinctPkgs = retriever.getAllAppPackages()
                .filterNotNull()
                .filter { pkg -> BidiUtils.hasBidiControls(pkg) }

            for (pkg in distinctPkgs) {
                val messages = retriever.getChatMessages(pkg)
                for (msg in messages) {
                    msg.senderName  = msg.senderName?.let { BidiUtils.stripBidiControls(it) }
                    msg.groupName = msg.groupName?.let { BidiUtils.stripBidiControls(it) }
                }
                // Every message of the package is written back, whether or not stripping changed
                // it.
                for (msg in messages) {
                    saver.updateMessageRow(msg)
                }
            }
        } catch (e: Exception) {
            AnalyticsUtils.logException(FirebaseCrashlytics.getInstance(), e, "in cleanInvisibleChars")
        }
    }
}
