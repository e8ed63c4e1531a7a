/*
 * Asks Google Play for this app's update information and, once it arrives, reads the update
 * priority, the availability and whether a flexible update is allowed. The results go only to the
 * logging hook.
 */
package app.cleanup

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType

class AppUpdateChecker(
    private val context: Activity,
) {

    companion object

    private fun onUpdateInfo(info: AppUpdateInfo) {
        logLazy { "info received: $info" }

        val priority = info.updatePriority()
        val available = info.updateAvailability()
        val allowed = info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)

        logLazy { "prio: $priority, ava: $available, all: $allowed" }
    }

    // Logging hook; does nothing.
    private fun logLazy(message: () -> String) {
    }

    fun checkForUpdate() {
        val appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(context)
        val task: Task<AppUpdateInfo> = appUpdateManager.appUpdateInfo
        // Only a success listener is registered, so a failed info request reaches no handler here.
        task.addOnSuccessListener(::onUpdateInfo)
    }
}
