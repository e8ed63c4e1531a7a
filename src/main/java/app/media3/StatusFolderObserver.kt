/*
 * Wraps an Android FileObserver on one folder path and calls onEvent for create, modify, delete
 * and move events. The observer is built once at construction, using the File constructor on Q and
 * newer and the path constructor otherwise. An empty path leaves it null, and so does a
 * construction exception, which is also reported to Crashlytics. While the observer is null,
 * startWatching and stopWatching do nothing.
 */
package app.media3

import android.os.FileObserver
import app.util.AnalyticsUtils
import app.util.AppUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File

/**
 * @param filePath path to folder to be observed
 * @param onEvent if a change is detected
 */
@Suppress("Deprecation")
class StatusFolderObserver(
    private val filePath: String,
    private val onEvent: () -> Unit
) {

    /**
     * Membership is checked by exact equality on the event value, not by testing bits, so only
     * events equal to one of these six constants trigger the callback.
     */
    private val eventMask = listOf(
        FileObserver.CREATE,
        FileObserver.MODIFY,
        FileObserver.MOVED_TO,
        FileObserver.DELETE,
        FileObserver.MOVED_FROM,
        FileObserver.MOVE_SELF
    )

    val observer = try {
        if (filePath.isNotEmpty()) {
            val fileObserver: FileObserver?
            if (AppUtils.isQOrHigher()) {
                fileObserver = object : FileObserver(File(filePath), FileObserver.ALL_EVENTS) {
                    override fun onEvent(event: Int, path: String?) {
                        if (eventMask.contains(event))
                            this@StatusFolderObserver.onEvent()
                    }
                }
            } else
                fileObserver =
                    object : FileObserver(filePath, FileObserver.ALL_EVENTS) {
                        override fun onEvent(event: Int, path: String?) {
                            if (eventMask.contains(event))
                                this@StatusFolderObserver.onEvent()
                        }
                    }

            fileObserver
        } else null
    } catch (e: Exception) {
        val crashlytics = FirebaseCrashlytics.getInstance()
        AnalyticsUtils.logException(
            crashlytics,
            e,
            "While creating observer of whats statuses"
        )
        null
    }

    fun startWatching() = observer?.startWatching()

    fun stopWatching() = observer?.stopWatching()
}
