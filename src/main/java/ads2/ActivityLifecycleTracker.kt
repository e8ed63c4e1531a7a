/*
 * Forwards Android activity lifecycle events to caller-supplied lambdas, filtering by activity
 * type. Every other event only reaches log, which discards its message. Registered as an
 * Application.ActivityLifecycleCallbacks, it needs no call order beyond the one the platform
 * gives.
 */
package ads2

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.taldelia.nobluetick.activities.ComposeMainActivity
import host.HostActivity

/**
 * The resume and pause lambdas default to no-ops, so a caller may pass only onStarted.
 */
class ActivityLifecycleTracker(
    private val onStarted: (HostActivity) -> Unit,
    private val onMainActivityResumed: (HostActivity) -> Unit = { },
    private val onMainActivityPause: (HostActivity) -> Unit = { }
) : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        log { "on created" }
    }

    override fun onActivityStarted(activity: Activity) {
        log { "on started" }
        if (activity is HostActivity) {
            onStarted(activity)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        log { "on paused" }
        // Pause fires only for ComposeMainActivity, while resume below fires for any HostActivity,
        // so the two lambdas can see different activities.
        if (activity is ComposeMainActivity) onMainActivityPause(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        log { "on stopped" }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        log { "on saved instance bundled" }
    }

    override fun onActivityDestroyed(activity: Activity) {
        log { "on destroyed .." }
    }

    override fun onActivityResumed(activity: Activity) {
        log { "on resumed, is main? ${activity is ComposeMainActivity}" }
        if (activity is HostActivity) onMainActivityResumed(activity)
    }

    // Messages are discarded; the lambda is never evaluated.
    fun log(msg: () -> String) {
    }
}
