/*
 * Checks, through the real main screen, that the top bar's select-all action picks both stored
 * chats. Two WhatsApp messages are written to the database, and a long press picks one chat. The
 * rightmost button on the row that shows the count "1" opens the menu, and after "Select all" the
 * count must read "2". The order-0 rules store the open count and watched apps before the order-1
 * compose rule starts the activity, and stopApp ends the app afterwards.
 */
package ip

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
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import testing.stopApp
import testing.tapRightmostInRowOf
import testing.laterStart
import testing.watchedApps

@RunWith(RobolectricTestRunner::class)
class SelectionsActionsUITest {
    /**
     * Both order-0 rules store their values before ComposeMainActivity starts, so it opens on the
     * chats rather than onboarding and keeps WhatsApp messages.
     */
    @get:Rule(order = 0)
    val later = laterStart()

    @get:Rule(order = 0)
    val whatsApp = watchedApps("com.whatsapp")

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<ComposeMainActivity>()

    @After
    fun stop() = stopApp()

    /** With one chat picked, the top bar's select-all menu picks every chat of the tab. */
    @Test
    fun selectAllInTheTopBarPicksEveryChat() {
        // The two messages get times two seconds and one second before now, so Bob's is the newer.
        val now = System.currentTimeMillis()
        val app = composeRule.activity.application
        // The DAO is taken from Koin, which the app's Application started. The inserts run on IO,
        // off the main thread.
        runBlocking(Dispatchers.IO) {
            val dao = GlobalContext.get().get<MessageDao>()
            dao.insertEntry(ChatMessage("a1", "com.whatsapp", "Ann", "bring the cake", now - 2000, null, null, null))
            dao.insertEntry(ChatMessage("b1", "com.whatsapp", "Bob", "who is coming?", now - 1000, null, null, null))
        }
        // Waits up to ten seconds for the newer message to show, as a sign the chat list has
        // loaded.
        composeRule.waitUntil(10_000) { composeRule.onAllNodes(hasText("who is coming?")).fetchSemanticsNodes().isNotEmpty() }
        // A long press on Ann's chat starts the selection with one chat, so the top bar shows "1".
        composeRule.onAllNodes(hasText("bring the cake")).onFirst().performTouchInput { longClick() }

        // The top bar's icon buttons carry no text, so the menu button is found as the rightmost
        // tappable node on the row of the count.
        composeRule.tapRightmostInRowOf("1")
        composeRule.onNode(hasText("Select all")).performClick()

        // A count of "2" means both chats of the tab were picked.
        composeRule.waitUntil(5_000) { composeRule.onAllNodes(hasText("2")).fetchSemanticsNodes().isNotEmpty() }
    }
}
