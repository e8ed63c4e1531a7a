/*
 * Forwards application-wide activity lifecycle events to three callbacks supplied by the owner:
 * start and resume fire for any HostActivity, while pause fires only for ComposeMainActivity
 * instances. The other lifecycle events only hand a message lambda to log, so each string is built
 * only if log invokes the lambda.
 */
package app.setup

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.taldelia.nobluetick.activities.ComposeMainActivity
import host.HostActivity

class ActivityLifecycleDispatcher(
    private val onStarted: (HostActivity) -> Unit,
    private val onMainActivityResumed: (HostActivity) -> Unit,
    private val onMainActivityPause: (HostActivity) -> Unit
) : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        log { logCreated() }
    }

    private fun logCreated(): String {
        return "on created"
    }

    override fun onActivityStarted(activity: Activity) {
        log { logStarted() }
        // Activities that are not a HostActivity are ignored, so no callback runs for them.
        if (activity is HostActivity) {
            onStarted(activity)
        }
    }

    private fun logStarted() = "on started"

    override fun onActivityResumed(activity: Activity) {
        log { logResumed(activity) }
        if (activity is HostActivity) {
            onMainActivityResumed(activity)
        }
    }

    private fun logResumed(activity: Activity): String {
        return "on resumed, is main? ${activity is ComposeMainActivity}"
    }

    override fun onActivityPaused(activity: Activity) {
        log { logPaused() }
        // This check is narrower than start and resume: a HostActivity that is not a
        // ComposeMainActivity never reaches onMainActivityPause, so a listener that clears its
        // state on pause is not cleared by that activity.
        if (activity is ComposeMainActivity) {
            onMainActivityPause(activity)
        }
    }

    private fun logPaused() = "on paused"

    override fun onActivityStopped(activity: Activity) {
        log { logStopped() }
    }

    private fun logStopped() = "on stopped"

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        log { logSaveInstanceState() }
    }

    private fun logSaveInstanceState() = "on saved instance bundled"

    override fun onActivityDestroyed(activity: Activity) {
        log { logDestroyed() }
    }

    private fun logDestroyed() = "on destroyed .."

    private fun log(message: () -> String) {
    }

}
