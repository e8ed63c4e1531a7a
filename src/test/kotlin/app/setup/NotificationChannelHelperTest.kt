/*
 * Robolectric test that creates the app's notification channels and reads them back from
 * NotificationManager. It checks the main channel is high importance with bubbles allowed, and the
 * low channel, whose id is the package name plus "_low", is minimum importance.
 */
package app.setup

import testing.drainMainLooper
import org.junit.After

import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NotificationChannelHelperTest {
    @After
    fun drainQueuedWork() = drainMainLooper()


    @Test
    fun createsTheHighBubbleChannelAndTheMinChannel() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        NotificationChannelHelper(context).createChannels()
        val manager = context.getSystemService(NotificationManager::class.java)

        // The high channel's id comes from NotificationChannelHelper.getChannelId, not from a
        // fixed string in this test.
        val high = manager.getNotificationChannel(NotificationChannelHelper.getChannelId(context))
        assertEquals(NotificationManager.IMPORTANCE_HIGH, high.importance)
        assertTrue(high.canBubble())
        // The low channel's id is built here from the package name, so it must match what
        // createChannels uses.
        val low = manager.getNotificationChannel(context.packageName + "_low")
        assertEquals(NotificationManager.IMPORTANCE_MIN, low.importance)
    }
}
