/*
 * Keeps the most recently started or resumed HostActivity by registering an
 * ActivityLifecycleDispatcher on the application. Call register first; until then, mainActivity
 * stays null and currentActivity returns null.
 */
package app.setup

import android.app.Application
import host.HostActivity

class MainActivityTracker(private val application: Application) {
    var mainActivity: HostActivity? = null
        private set

    fun currentActivity(): HostActivity? = mainActivity

    fun register() {
        application.registerActivityLifecycleCallbacks(
            ActivityLifecycleDispatcher(
                {
                    setActivityOnStart(it)
                },
                {
                    setActivityOnResume(it)
                },
                { activity ->
                    clearActivity(activity)
                }
            )
        )
    }

    private fun setActivityOnStart(activity: HostActivity) {
        mainActivity = activity
    }

    private fun setActivityOnResume(activity: HostActivity) {
        mainActivity = activity
    }

    /**
     * Clears the field whichever activity paused, because the argument is not compared with the
     * stored activity.
     */
    private fun clearActivity(activity: HostActivity) {
        mainActivity = null
    }
}
