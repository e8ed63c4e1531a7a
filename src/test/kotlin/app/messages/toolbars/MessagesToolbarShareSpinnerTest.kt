/*
 * Drives the main activity end to end. The test inserts a chat message through the MessageDao from
 * the Koin graph, waits for it to appear, and opens its conversation. It long-clicks the message,
 * opens the share menu, checks the entry names and picks TXT. The chooser intent the app starts is
 * then read back to check that the shared stream is a .txt file.
 */
package app.messages.toolbars

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import app.chat.MessageDao
import app.chat4.ChatMessage
import com.taldelia.nobluetick.activities.ComposeMainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.stopApp
import testing.tapRightmostInRowOf
import testing.laterStart
import testing.watchedApps

@RunWith(RobolectricTestRunner::class)
class MessagesToolbarShareSpinnerTest {
    /**
     * Order 0 makes these rules wrap the compose rule (order 1), so they are applied before the
     * activity launches.
     */
    @get:Rule(order = 0)
    val later = laterStart()

    @get:Rule(order = 0)
    val whatsApp = watchedApps("com.whatsapp")

    /**
     * Launches ComposeMainActivity after the order-0 rules have run.
     */
    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<ComposeMainActivity>()

    @After
    fun stop() = stopApp()

    @Before
    fun forgetFileProviderRoots() = testing.forgetFileProviderRoots()

    /** A conversation's share menu names its entries, and TXT shares a .txt file. */
    @Test
    fun shareMenuOfAConversationNamesItsEntriesAndSharesATextFile() {
        val app = composeRule.activity.application
        // runBlocking on Dispatchers.IO keeps the DAO write off the test thread and returns only
        // once the insert has finished.
        runBlocking(Dispatchers.IO) {
            GlobalContext.get().get<MessageDao>()
                .insertEntry(ChatMessage("a1", "com.whatsapp", "Ann", "bring the cake", System.currentTimeMillis(), null, null, null))
        }
        // The message reaches the UI asynchronously, so the semantics tree is polled for up to 10
        // seconds.
        composeRule.waitUntil(10_000) { composeRule.onAllNodes(hasText("bring the cake")).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onAllNodes(hasText("bring the cake")).onFirst().performClick()
        // "Reply in WhatsApp" showing up confirms the conversation screen is open before the
        // long-click.
        composeRule.waitUntil(10_000) { composeRule.onAllNodes(hasText("Reply in WhatsApp")).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onAllNodes(hasText("bring the cake")).onFirst().performTouchInput { longClick() }

        // Taps the rightmost node in the row that shows the text "1", which opens the share menu
        // whose entries are checked next.
        composeRule.tapRightmostInRowOf("1")
        composeRule.onNode(hasText("HTML")).assertExists()
        composeRule.onNode(hasText("All files")).assertExists()
        composeRule.onNode(hasText("TXT")).performClick()

        var chooser: Intent? = null
        // Sharing starts the chooser asynchronously; nextStartedActivity consumes the queue, so
        // each poll stores its result and stops once one is non-null.
        composeRule.waitUntil(10_000) { chooser = shadowOf(app).nextStartedActivity; chooser != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        // The chooser wraps the real send intent under EXTRA_INTENT, and that intent's
        // EXTRA_STREAM holds the shared file's URI.
        val shared = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The URI string is the failure message, so a wrong extension shows the full URI.
        assertTrue(shared.toString(), shared.lastPathSegment!!.endsWith(".txt"))
    }
}
