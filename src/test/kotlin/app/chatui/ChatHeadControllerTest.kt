/*
 * Shows the chat head through ChatHeadController with overlay permission granted and checks that
 * exactly one window view is added. It then sends a tap to that view and checks that the view is
 * removed and ComposeMainActivity is started. Window views are read from Robolectric's shadow of
 * the WindowManager.
 */
package app.chatui

import testing.drainMainLooper
import org.junit.After

import android.app.Application
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.MotionEvent
import android.view.WindowManager
import androidx.test.core.app.ApplicationProvider
import app.bubble.NotificationHelper
import com.taldelia.nobluetick.activities.ComposeMainActivity
import app.permission.NotificationPermissionHelper
import app.permission.NotificationPrefs
import app.setup.MainActivityTracker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatHeadControllerTest {
    @After
    fun drainQueuedWork() = drainMainLooper()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun chatHeadFloatsWithOverlayPermissionAndATapOpensTheApp() {
        // Grants draw-over-other-apps permission in Robolectric's settings shadow before the head
        // is requested.
        ShadowSettings.setCanDrawOverlays(true)
        // the head shows the app's own icon
        shadowOf(app.packageManager).setApplicationIcon(app.packageName, ColorDrawable())
        val helper = NotificationHelper(app, NotificationPermissionHelper(app, MainActivityTracker(app), NotificationPrefs(app)))
        // The shadow records the views added to the window manager, which is how the test sees the
        // head.
        val windows = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java))
        ChatHeadController(app, helper).setVisible(true)
        // Idles the main looper so work posted by setVisible runs before the views are counted.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, windows.views.size)

        val head = windows.views[0]
        // Down at (5,5) and up at (6,6) one millisecond later differ by only one pixel, a pair
        // meant as a tap rather than a drag.
        head.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        head.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_UP, 6f, 6f, 0))
        // After the tap the head's view is gone from the window manager.
        assertEquals(0, windows.views.size)
        // The started intent must target ComposeMainActivity by class name.
        assertEquals(ComposeMainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }
}
