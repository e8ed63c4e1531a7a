/*
 * Opens the navigation drawer on the main screen, goes to settings and then to the chat app
 * selection. It taps three app cards in turn, reading the stored package list after each tap.
 * WhatsApp is watched from the start, so Telegram and Signal are appended to it, and tapping
 * WhatsApp then removes it and leaves the other two. The order-0 rules store the open count and
 * WhatsApp before the activity starts.
 */
package settings.ui

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.datastore.preferences.core.stringPreferencesKey
import app.chatui.NavDrawerOpenRequest
import app.preferences.chatAppsSelectionStore
import com.taldelia.nobluetick.activities.ComposeMainActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.stopApp
import testing.laterStart
import testing.watchedApps

@RunWith(RobolectricTestRunner::class)
class ChangeSelectionScreenTest {
    @get:Rule(order = 0)
    val later = laterStart()

    @get:Rule(order = 0)
    val whatsApp = watchedApps("com.whatsapp")

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<ComposeMainActivity>()

    /**
     * The selection store keeps the comma-separated package names under this key, the same one
     * watchedApps writes.
     */
    private val packagesKey = stringPreferencesKey("PACKAGES_LIST_KEY")

    @After
    fun stop() = stopApp()

    private fun tap(text: String) {
        // Only clickable nodes with the text count, so a plain label with the same words is not
        // tapped. Waits up to ten seconds for one to appear.
        composeRule.waitUntil(10_000) { composeRule.onAllNodes(hasText(text) and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onAllNodes(hasText(text) and hasClickAction()).onFirst().performClick()
        composeRule.waitForIdle()
    }

    /** Taps the app's card, then waits (a while) for the stored selection to become [stored]. */
    private fun tapApp(name: String, stored: String) {
        tap(name)
        val store = composeRule.activity.application.chatAppsSelectionStore()
        // runCatching drops the timeout, so a mismatch fails at the assertion below, which shows
        // both values.
        runCatching { composeRule.waitUntil(3_000) { runBlocking { store.data.first()[packagesKey] } == stored } }
        assertEquals(stored, runBlocking { store.data.first()[packagesKey] })
    }

    /** With three chat apps chosen, tapping one of them leaves the other two. */
    @Test
    fun deselectingOneOfThreeChatAppsStoresTheOtherTwo() {
        // Asks the main screen to open its drawer, from the UI thread once it is idle.
        composeRule.runOnIdle { NavDrawerOpenRequest.setRequested(true) }
        composeRule.waitUntil(10_000) { composeRule.onAllNodes(hasText("Locked chats")).fetchSemanticsNodes().isNotEmpty() }
        // The drawer's list is found as the scrollable node that contains "Locked chats". Its id
        // pins that node for the scroll below.
        val drawerList = composeRule.onNode(hasScrollAction() and hasAnyDescendant(hasText("Locked chats"))).fetchSemanticsNode().id
        composeRule.onNode(SemanticsMatcher("drawer list") { it.id == drawerList }).performScrollToNode(hasText("Settings"))
        tap("Settings")
        tap("Chat apps")
        tap("Chat apps")

        // Each tap toggles that app's package. Adding Telegram to the watched WhatsApp gives
        // "com.whatsapp,org.telegram.messenger".
        tapApp("Telegram", "com.whatsapp,org.telegram.messenger")
        tapApp("Signal", "com.whatsapp,org.telegram.messenger,org.thoughtcrime.securesms")
        tapApp("WhatsApp", "org.telegram.messenger,org.thoughtcrime.securesms")
    }
}
