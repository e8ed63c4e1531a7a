/*
 * Renders ConfirmDeleteChatsDialog in a bare ComponentActivity, with Koin building
 * ChatDeleteViewModel over a real database, then confirms and checks which rows remain. The dialog
 * receives message ids. The view model, created by Koin with those ids as its parameter, finds the
 * chats they belong to, and confirming deletes every message of those chats.
 */
package app.chats.dialogs

import testing.drainMainLooper

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.chat2.ChatDeleteViewModel
import app.chat4.ChatMessage
import app.chatui.ChatAppHelper
import app.resources.StringResources
import chat.messages.MessageQueries
import chat.messages.MessageRepository
import com.taldelia.nobluetick.core.shared.data.database.core.ContactsBitmapsDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tallaTec.ChatMessageLoader

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ConfirmDeleteChatsDialogTest {

    @get:Rule
    val composeRule = createAndroidComposeRule<ComponentActivity>()

    /**
     * lazy, because the activity exists only after the compose rule has launched it, which happens
     * after the test instance is constructed.
     */
    private val db by lazy { ContactsBitmapsDatabase(composeRule.activity) }

    @After
    fun tearDown() {
        // Queued main-looper work is drained first, then Koin is stopped and the database is
        // closed.
        drainMainLooper()
        stopKoin()
        db.close()
    }

    @Test
    fun listsTheSelectedChatsAndDeletesAllTheirMessages() {
        val dao = db.messageDao()
        runBlocking(Dispatchers.IO) {
            dao.insertEntry(ChatMessage("a1", "com.whatsapp", "Ann", "one", 1, null, null, null))
            dao.insertEntry(ChatMessage("a2", "com.whatsapp", "Ann", "two", 2, null, null, null))
            dao.insertEntry(ChatMessage("b1", "com.whatsapp", "Bob", "three", 3, null, "Family", null))
            // c1 belongs to another app and to no selected chat, so it is the only row expected to
            // survive.
            dao.insertEntry(ChatMessage("c1", "org.telegram.messenger", "Cleo", "four", 4, null, null, null))
        }
        val context = composeRule.activity
        startKoin {
            modules(module {
                // Koin supplies the ids list as a parameter when the dialog requests the view
                // model.
                viewModel { (ids: List<String>) ->
                    ChatDeleteViewModel(MessageQueries(dao), MessageRepository(dao, db.cleanupDao()), ChatAppHelper(context), ids, ChatMessageLoader(MessageQueries(dao)))
                }
            })
        }
        var confirmed = false
        composeRule.setContent {
            ConfirmDeleteChatsDialog(selectionList = listOf("a2", "b1"), onDismiss = {}, onConfirm = { confirmed = true })
        }

        // The selected chats are listed by their titles: Ann for a2 and Family for b1, joined by a
        // comma.
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText("Ann, Family").fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText(context.getString(StringResources.deleteConfirmButton)).performClick()
        // Polls for onConfirm without failing on timeout. If it never fires, the row assertion
        // below reports the failure.
        val end = System.currentTimeMillis() + 5_000
        while (!confirmed && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        // a1 is deleted even though only a2 was selected, because all of Ann's chat goes. b1 takes
        // Bob's Family chat with it.
        assertEquals(listOf("c1"), runBlocking(Dispatchers.IO) { dao.findAll().map { it.id } })
    }
}
