/*
 * Robolectric test that registers MainActivityTracker and starts two HostActivity instances in
 * turn, checking that the tracker reports the activity most recently brought to the front each
 * time.
 */
package app.setup

import testing.drainMainLooper
import org.junit.After

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import host.HostActivity
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainActivityTrackerTest {
    @After
    fun drainQueuedWork() = drainMainLooper()


    @Test
    fun reportsTheHostActivityInFront() {
        val tracker = MainActivityTracker(ApplicationProvider.getApplicationContext())
        // Must be registered before activities start, or their lifecycle callbacks are not seen.
        tracker.register()

        val first = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        assertSame(first, tracker.currentActivity())

        // A second window comes to the front.
        val second = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // The later activity replaces the earlier one as current, even though the first was never
        // destroyed.
        assertSame(second, tracker.currentActivity())
    }
}
