package app.cleanup.ui

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import app.R
import app.chat4.ChatMessage
import app.preferences.PackageListRepository
import chat.messages.MessageQueries
import chat.messages.MessageWriter
import com.taldelia.nobluetick.activities.ComposeMainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.mp.KoinPlatform
import org.robolectric.RobolectricTestRunner
import testing.beforeStart
import testing.laterStart
import testing.stopApp

/** A start where a selected app still has a message with an unhashed id opens its cleanup, which hashes all of them, then the chats. */
@RunWith(RobolectricTestRunner::class)
class DatabaseCleanupStartTest {
    @get:Rule(order = 0)
    val later = laterStart()

    private lateinit var pkg: String

    @get:Rule(order = 1)
    val oldMessages = beforeStart {
        runBlocking(Dispatchers.IO) {
            val koin = KoinPlatform.getKoin()
            pkg = koin.get<PackageListRepository>().getDistinctPackages().first().first()
            for (i in 1..4) koin.get<MessageWriter>().insertMessage(ChatMessage("m$i", pkg, "Ann", "hi", i.toLong(), null, null, null))
        }
    }

    @get:Rule(order = 2)
    val composeRule = createAndroidComposeRule<ComposeMainActivity>()

    @After
    fun stop() = stopApp()

    private fun titleShown(): Boolean {
        val title = composeRule.activity.getString(R.string.database_cleanup_title)
        return composeRule.onAllNodes(hasText(title)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun startWithUnhashedMessagesOpensTheCleanupThenTheChats() {
        // Held on its screen: the messages are cleaned at once, and the screen leaves half a second later.
        composeRule.mainClock.autoAdvance = false
        composeRule.waitUntil(5000) { titleShown() }
        composeRule.mainClock.autoAdvance = true
        composeRule.waitUntil(5000) { !titleShown() }
        // One pass hashes every row, not only those the moving rows left at unvisited offsets.
        assertEquals(0, runBlocking(Dispatchers.IO) { KoinPlatform.getKoin().get<MessageQueries>().countMessagesByPackage(pkg) })
    }
}
