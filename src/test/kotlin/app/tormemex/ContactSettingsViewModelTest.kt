/*
 * Exercises ContactSettingsViewModel against a real ContactsBitmapsDatabase. Each test seeds two
 * Family group messages and one direct message, then opens the sheet on b2. A setting is flipped
 * through handleSettingsAction, the test waits for the matching toggle item to change, and the
 * stored ContactInfo is read to confirm the change was persisted. The database, its DAO and the
 * ContactInfoRepository are per-test fields shared by the view model and the assertions.
 */
package app.tormemex

import testing.drainMainLooper

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.bitmaps.BitmapStore
import app.chat4.ChatMessage
import app.chat4.ContactInfo
import app.chatui.ChatAppHelper
import app.chatui.ContactTripleMapper
import app.contacts.ContactSettingsAction
import app.data.MessageItemWriter
import app.setup.MainActivityTracker
import biometric.BiometricAuthenticator
import chat.messages.ContactBitmapRepository
import chat.messages.ContactInfoRepository
import chat.messages.MessageQueries
import chat.messages.MessageRepository
import com.taldelia.nobluetick.core.shared.data.database.core.ContactsBitmapsDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tallaTec.ColorsGenerator

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ContactSettingsViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val db = ContactsBitmapsDatabase(context)
    private val dao = db.messageDao()
    private val contacts = ContactInfoRepository(db.contactInfoDao())

    @After
    fun close() {
        drainMainLooper()
        // Queued main-thread work is drained before the close, so nothing still pending runs
        // against a closed database.
        db.close()
    }

    /**
     * Fails with "timed out" once five seconds pass. Each round idles the main looper so posted
     * work and state updates run, then sleeps 10 ms so IO-dispatched work can progress.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** The sheet opened from the Family group's row (its newest message b2). */
    private fun openFamilySheet(): ContactSettingsViewModel {
        // b1 and b2 share the Family group and a1 has none, so the Family chat holds exactly two
        // messages and a1 lies outside it.
        runBlocking(Dispatchers.IO) {
            dao.insertEntry(ChatMessage("b1", "com.whatsapp", "Bob", "one", 1, null, "Family", null))
            dao.insertEntry(ChatMessage("b2", "com.whatsapp", "Eve", "two", 2, null, "Family", null))
            dao.insertEntry(ChatMessage("a1", "com.whatsapp", "Ann", "three", 3, null, null, null))
        }
        val queries = MessageQueries(dao)
        val deleter = MessageRepository(dao, db.cleanupDao())
        val helper = ChatAppHelper(context)
        // The constructor loads the sheet asynchronously, so the test waits for messagesCount to
        // reach 2. That wait also shows a1 is not counted in the Family chat.
        return ContactSettingsViewModel(
            "b2", queries, helper, contacts, ContactTripleMapper(), context.resources,
            BiometricAuthenticator(MainActivityTracker(context), MainScope()), ColorsGenerator(), deleter,
            MessageItemWriter(queries, deleter, dao), BitmapStore(context, ContactBitmapRepository(db.contactBitmapDao()), queries),
        ).also { vm -> waitUntil { vm.uiStateFlow.value.messagesCount == 2 } }
    }

    /**
     * Takes the first emission of all contacts and returns the one Family entry, or null when
     * there is none or more than one.
     */
    private fun family(): ContactInfo? =
        runBlocking(Dispatchers.IO) { contacts.getAllContacts().first().singleOrNull { it.groupName == "Family" } }

    /**
     * Gives isChecked of the single item bound to the action, or null when it is absent or
     * repeated; that is why the waits compare against true or false explicitly.
     */
    private fun ContactSettingsViewModel.checked(action: ContactSettingsAction) = itemsFlow.value.singleOrNull { it.action == action }?.isChecked

    @Test
    fun sheetShowsTheChatAndItsMessageCount() {
        val vm = openFamilySheet()
        assertEquals("Family", vm.uiStateFlow.value.senderDisplayName)
        assertEquals(2, vm.uiStateFlow.value.messagesCount)
    }

    @Test
    fun muteSwitchMutesTheChat() {
        val vm = openFamilySheet()
        vm.handleSettingsAction(ContactSettingsAction.FlipMuteNotification)
        // Waiting on the switch first means the database is read only after the flip has reached
        // the view model's items.
        waitUntil { vm.checked(ContactSettingsAction.FlipMuteNotification) == true }
        assertEquals(true, family()?.isNotificationMuted)
    }

    @Test
    fun originalNotificationSwitchMarksItForRemoval() {
        val vm = openFamilySheet()
        vm.handleSettingsAction(ContactSettingsAction.FlipIsCancelOriginalNotification)
        waitUntil { vm.checked(ContactSettingsAction.FlipIsCancelOriginalNotification) == true }
        assertEquals(true, family()?.isRemoveOriginalChatAppNotification)
    }

    @Test
    fun pinSwitchPinsAndUnpins() {
        val vm = openFamilySheet()
        vm.handleSettingsAction(ContactSettingsAction.FlipPinnedContact)
        waitUntil { vm.checked(ContactSettingsAction.FlipPinnedContact) == true }
        // The second flip must undo the first, so the stored pin flag ends false.
        vm.handleSettingsAction(ContactSettingsAction.FlipPinnedContact)
        waitUntil { vm.checked(ContactSettingsAction.FlipPinnedContact) == false }
        assertEquals(false, family()?.isPinned)
    }

    @Test
    fun deleteRemovesTheWholeChatOnlyAfterConfirming() {
        val vm = openFamilySheet()
        vm.handleSettingsAction(ContactSettingsAction.Delete)
        // Delete only raises deletingFlow, the confirmation step; removal happens through
        // deleteChat.
        assertEquals(true, vm.deletingFlow.value)
        vm.deleteChat()
        // Both Family messages must go, not only b2 that opened the sheet, leaving just a1.
        waitUntil { runBlocking(Dispatchers.IO) { dao.findAll().map { it.id } } == listOf("a1") }
    }
}
