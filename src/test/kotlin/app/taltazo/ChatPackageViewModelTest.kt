/*
 * Robolectric tests of the per-app chat list. A real database is seeded with four messages across
 * two apps, and ChatPackageViewModel or ChatAppsMessagesRepository is observed for WhatsApp's
 * rows. The tests check one row per chat with newest first, search by name or text, hiding a
 * locked contact, and a pinned group sorting first. Each test waits on flows with a 5 s timeout.
 * The database is closed after queued main-thread work has drained.
 */
package app.taltazo

import testing.drainMainLooper

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.chat4.ChatMessage
import app.chats.ChatAppsMessagesRepository
import app.chats.ChatListStateGenerator
import app.chatui.ChatAppHelper
import app.chatui.ContactTripleMapper
import app.lock.LockPreferences
import app.preferences.PackageListRepository
import chat.messages.ContactInfoRepository
import chat.messages.MessageQueries
import chat.messages.MessageRepository
import com.taldelia.nobluetick.core.shared.data.dataSource.GeneralDataStore
import com.taldelia.nobluetick.core.shared.data.database.core.ContactsBitmapsDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tallaTec.ColorsGenerator

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChatPackageViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Each test instance opens its own database and closes it in close().
     */
    private val db = ContactsBitmapsDatabase(context)
    private val helper = ChatAppHelper(context)
    private val contacts = ContactInfoRepository(db.contactInfoDao())
    /**
     * The repository reads chat rows and joins contact flags such as hidden and pinned from the
     * same database.
     */
    private val rows = ChatAppsMessagesRepository(
        MessageQueries(db.messageDao()), helper, GeneralDataStore(context), LockPreferences(context), contacts,
        ChatListStateGenerator(context, helper, ContactTripleMapper(), context.resources, ColorsGenerator()),
        PackageListRepository(context, helper, GeneralDataStore(context)),
    )

    @After
    fun close() {
        // Queued main-thread work runs before the database closes, so none of it touches a closed
        // database.
        drainMainLooper()
        db.close()
    }

    /**
     * Inserts four messages one second apart on the IO dispatcher. Ann has two chats' messages,
     * Bob writes in the group "Family", and Cleo is in Telegram, so WhatsApp has two chats.
     */
    private fun store() = runBlocking(Dispatchers.IO) {
        val now = System.currentTimeMillis()
        listOf(
            ChatMessage("a1", "com.whatsapp", "Ann", "see you at noon", now - 4000, null, null, null),
            ChatMessage("a2", "com.whatsapp", "Ann", "bring the cake", now - 3000, null, null, null),
            ChatMessage("b1", "com.whatsapp", "Bob", "who is coming?", now - 2000, null, "Family", null),
            ChatMessage("c1", "org.telegram.messenger", "Cleo", "hi", now - 1000, null, null, null),
        ).forEach { db.messageDao().insertEntry(it) }
    }

    private fun viewModel() = ChatPackageViewModel(
        "com.whatsapp", ChatListStateGenerator(context, helper, ContactTripleMapper(), context.resources, ColorsGenerator()),
        helper, MessageRepository(db.messageDao(), db.cleanupDao()), rows,
    )

    /**
     * Waits until the row titles equal the expected list exactly and returns that state, failing
     * after 5 s.
     */
    private fun ChatPackageViewModel.names(expected: List<String>) = runBlocking {
        withTimeout(5000) { screenState.first { s -> s.displayChatMessages.map { it.displayGroupOrSenderName } == expected } }
    }

    @Test
    fun oneAppShowsOneRowPerChatNewestFirst() {
        store()
        // Family's b1 (now-2000) is newer than Ann's a2 (now-3000). Cleo's row is absent because
        // it belongs to Telegram.
        val state = viewModel().names(listOf("Family", "Ann"))
        // Each chat is shown by its latest message, so Ann's row carries a2 and not a1.
        assertEquals(listOf("b1", "a2"), state.displayedMessageList)
        // A group row is titled by the group, while a one-to-one row's sender name is the contact.
        assertEquals("Ann", state.displayChatMessages[1].senderName)
        assertEquals(false, state.isLoading)
    }

    @Test
    fun searchKeepsRowsMatchingNameOrText() {
        store()
        val vm = viewModel()
        vm.names(listOf("Family", "Ann"))
        // "CAKE" matches Ann's "bring the cake" regardless of case, leaving only Ann's row.
        vm.setSearchQuery("CAKE")
        vm.names(listOf("Ann"))
        vm.setSearchQuery("nobody")
        // A query matching nothing gives an empty list and sets the no-results flag.
        assertTrue(vm.names(emptyList()).noDataAfterSearch)
    }

    @Test
    fun lockedChatStaysHiddenWhileShowLockedIsOff() {
        store()
        // Ann is hidden as a contact of com.whatsapp, with no group key.
        runBlocking(Dispatchers.IO) { contacts.toggleHidden("Ann", "com.whatsapp", null) {} }
        val shown = runBlocking { withTimeout(5000) { rows.observeScreenState("com.whatsapp").first() } }
        // Read straight from the repository, the locked chat is left out while the show-locked
        // setting is off.
        assertEquals(listOf("Family"), shown.map { it.displayGroupOrSenderName })
    }

    @Test
    fun pinnedGroupChatSortsAheadOfNewerChats() {
        store()
        runBlocking(Dispatchers.IO) {
            // Dan's message is the newest, so without the pin it would come first.
            db.messageDao().insertEntry(ChatMessage("d1", "com.whatsapp", "Dan", "late", System.currentTimeMillis(), null, null, null))
            // The contact sheet keys a contact by the chat's display name, the group's name here.
            contacts.togglePinned("Family", "com.whatsapp", "Family")
        }
        val shown = runBlocking { withTimeout(5000) { rows.observeScreenState("com.whatsapp").first() } }
        // The pinned Family comes first, and the rest keep newest-first order: Dan, then Ann.
        assertEquals(listOf("Family", "Dan", "Ann"), shown.map { it.displayGroupOrSenderName })
        assertTrue(shown.first().isMessagePinned)
    }
}
