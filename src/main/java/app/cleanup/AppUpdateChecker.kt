package app.cleanup

import android.app.Activity
import com.google.android.gms.tasks.Task
import oh.a_2
import oh.b_2
import oh.c_2

class AppUpdateChecker(
    private val context: Activity,
) {

    companion object

    /**
     * The values are only logged. Nothing here acts on them.
     */
    private fun onUpdateInfo(info: a_2) {
        logLazy { "info received: $info" }

        val priority = info.c()
        val available = info.b()
        val allowed = info.a(0)

        logLazy { "prio: $priority, ava: $available, all: $allowed" }
    }

    // Logging hook; does nothing.
    private fun logLazy(message: () -> String) {
    }

    fun checkForUpdate() {
        val appUpdateManager: b_2 = c_2.a(context)
        val task: Task<a_2> = appUpdateManager.a()
        // onUpdateInfo receives the result asynchronously, after checkForUpdate returns.
        task.f(::onUpdateInfo)
    }
}
