/*
 * Renders SingleChatListUI for WhatsApp over a real database holding two messages, with
 * ChatPackageViewModel and an ItemEditor wired through Koin. It checks which callback a row's tap
 * and long press reach. ChatAppsMessagesRepository reads the messages through MessageQueries and
 * shapes them with ChatListStateGenerator. The same generator and helper are shared with the view
 * model. The callbacks only record ids into lists, so navigation and selection are observed
 * without any real screen change.
 */
package app.chats.tabs

import testing.drainMainLooper

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.longClick
import app.bitmaps.BitmapStore
import app.chat4.ChatMessage
import app.data.ItemEditor
import chat.messages.ContactBitmapRepository
import app.chats.ChatAppsMessagesRepository
import app.chats.ChatListStateGenerator
import app.chatui.ChatAppHelper
import app.chatui.ContactTripleMapper
import app.lock.LockPreferences
import app.preferences.PackageListRepository
import app.taltazo.ChatPackageViewModel
import chat.messages.ContactInfoRepository
import chat.messages.MessageQueries
import chat.messages.MessageRepository
import com.taldelia.nobluetick.core.shared.data.dataSource.GeneralDataStore
import com.taldelia.nobluetick.core.shared.data.database.core.ContactsBitmapsDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import messages.MessageDisplayOptions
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
import org.robolectric.annotation.Config
import tallaTec.ColorsGenerator

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SingleChatListUITest {

    @get:Rule
    val composeRule = createAndroidComposeRule<ComponentActivity>()

    /**
     * lazy, so the database is built only once composeRule has an activity.
     */
    private val db by lazy { ContactsBitmapsDatabase(composeRule.activity) }

    @After
    fun tearDown() {
        drainMainLooper()
        stopKoin()
        db.close()
    }

    @Test
    fun rowsOpenTheirChatOnTapAndSelectOnLongPress() {
        val dao = db.messageDao()
        val now = System.currentTimeMillis()
        runBlocking(Dispatchers.IO) {
            dao.insertEntry(ChatMessage("a2", "com.whatsapp", "Ann", "bring the cake", now - 2000, null, null, null))
            // b1 carries "Family", and the wait and the long press below find Bob's row by that
            // text rather than by his name.
            dao.insertEntry(ChatMessage("b1", "com.whatsapp", "Bob", "who is coming?", now - 1000, null, "Family", null))
        }
        val context = composeRule.activity
        val helper = ChatAppHelper(context)
        // One generator instance feeds both the rows repository and the view model below.
        val generator = ChatListStateGenerator(context, helper, ContactTripleMapper(), context.resources, ColorsGenerator())
        val rows = ChatAppsMessagesRepository(
            MessageQueries(dao), helper, GeneralDataStore(context), LockPreferences(context),
            ContactInfoRepository(db.contactInfoDao()), generator, PackageListRepository(context, helper, GeneralDataStore(context)),
        )
        startKoin {
            modules(module {
                single<ItemEditor> { BitmapStore(context, ContactBitmapRepository(db.contactBitmapDao()), MessageQueries(dao)) }
                // The view model takes the package name as a Koin parameter when the composable
                // asks for it.
                viewModel { (pkg: String) -> ChatPackageViewModel(pkg, generator, helper, MessageRepository(dao, db.cleanupDao()), rows) }
            })
        }
        val opened = mutableListOf<String>()
        val toggled = mutableListOf<String>()
        composeRule.setContent {
            // Search text and the selection are empty. Only onNavigate and changeSelection record
            // anything; the other callbacks do nothing.
            SingleChatListUI(
                searchValues = "", chatAppPackageName = "com.whatsapp", displayOptions = MessageDisplayOptions(),
                onNavigate = { opened += it }, changeSelection = { toggled += it }, selectAll = {}, deselectAll = { _, _ -> },
                selectedIdsList = emptyList(), selectAllStates = emptyMap(), onAvatarClicked = {},
            )
        }

        // Waiting for "Family" makes sure the loaded rows are on screen before any interaction.
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText("Family").fetchSemanticsNodes().isNotEmpty() }
        // A tap on Ann's message preview must reach onNavigate with her message id.
        composeRule.onNodeWithText("bring the cake").performClick()
        // A long press on Bob's row must reach changeSelection with b1.
        composeRule.onNodeWithText("Family").performTouchInput { longClick() }

        // Each list holds exactly one id, so a tap does not also select and a long press does not
        // also open.
        assertEquals(listOf("a2"), opened)
        assertEquals(listOf("b1"), toggled)
    }
}
