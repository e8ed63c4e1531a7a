/*
 * Drives the app from a posted WhatsApp notification to the chat screen and checks the rating
 * strip shown there. A notification is handed to the MyNLS service and the resulting chat row is
 * tapped. The test clock is then stepped by hand to read the greeting's horizontal position twice.
 * Finally the close icon is tapped and the intent that Robolectric recorded as started is
 * inspected.
 */
package app.calnerex

import android.app.Application
import android.app.Notification
import android.content.Intent
import android.os.Process
import android.service.notification.StatusBarNotification
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.R
import com.taldelia.nobluetick.activities.ComposeMainActivity
import com.taldelia.nobluetick.services.MyNLS
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.laterStart
import testing.watchedApps
import testing.stopApp

/** On a chat screen the rating strip's greeting scrolls across, and its close icon opens the store page. */
@RunWith(RobolectricTestRunner::class)
class RatingStripTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Rules at order 0 wrap the compose rule at order 1, so their setup runs before
     * ComposeMainActivity is launched.
     */
    @get:Rule(order = 0)
    val later = laterStart()

    @get:Rule(order = 0)
    val whatsApp = watchedApps("com.whatsapp")

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<ComposeMainActivity>()

    @After
    fun stop() = stopApp()

    @Test
    fun greetingScrollsAcrossAndCloseOpensTheStorePage() {
        val notification = Notification.Builder(app, "c").setContentTitle("Ann").setContentText("hello").setWhen(1000L).build()
        // The service is created directly through Robolectric and given the notification. Its
        // package, title and text are what later appear in the chat list as the row named Ann.
        Robolectric.buildService(MyNLS::class.java).create().get().onNotificationPosted(
            StatusBarNotification("com.whatsapp", "com.whatsapp", 1, null, 0, 0, notification, Process.myUserHandle(), null, 1000L)
        )
        // Polls for up to ten seconds until some node shows the contact's title, then taps the
        // first such node.
        composeRule.waitUntil(10000) { composeRule.onAllNodesWithText("Ann").fetchSemanticsNodes().isNotEmpty() }
        composeRule.onAllNodesWithText("Ann")[0].performClick()

        val greeting = app.getString(R.string.greeting_text)
        // With auto-advance off, frames and animations move only when advanceTimeBy is called.
        // This makes the two position readings exactly 1000 ms of animation apart.
        composeRule.mainClock.autoAdvance = false
        // substring = true matches the greeting even when it is only part of a longer text node.
        fun greetingX() = composeRule.onNodeWithText(greeting, substring = true).fetchSemanticsNode().positionInRoot.x
        composeRule.mainClock.advanceTimeBy(2000)
        val start = greetingX()
        composeRule.mainClock.advanceTimeBy(1000)
        // A smaller x after the extra 1000 ms means the text has moved to the left.
        assertTrue("the greeting scrolls", greetingX() < start)

        composeRule.onNodeWithContentDescription("Close").performClick()
        // Takes the next intent that Robolectric recorded as started from the application.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The id query parameter of the opened URI must equal this app's own package name.
        assertEquals(app.packageName, opened.data?.getQueryParameter("id"))
    }
}
