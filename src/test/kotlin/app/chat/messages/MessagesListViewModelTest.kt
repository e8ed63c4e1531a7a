/*
 * Builds MessagesListViewModel by hand over a real ContactsBitmapsDatabase. It checks the
 * conversation the view model loads and its selection-based actions: select all, copy, share as a
 * text file, and delete. Each test seeds the same rows through openAnnsChat, which also blocks
 * until the view model has published messages and a toolbar name. Later effects are awaited with
 * waitUntil, which idles the Robolectric main looper between polls. After copy and share, a
 * cleared selection is the signal the tests wait on before checking results.
 */
package app.chat.messages

import testing.drainMainLooper

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.bitmaps.BitmapStore
import app.chat.list.MessageListProcessor
import app.chat4.ChatMessage
import app.chat5.MessageActions
import app.chat5.SenderPreviewLoader
import app.chatui.ChatAppHelper
import app.cleanup.MessageExporter
import app.cleanup.RemoteConfigFetcher
import app.data.MessageItemWriter
import app.export.ExportFileType
import app.mail.FeedbackMailer
import app.messages.ChatMessagesRepository
import app.notifications.model.MessageData
import app.preferences.InterstitialSettings
import chat.ChatSourceImpl
import chat.messages.ContactBitmapRepository
import chat.messages.MessageQueries
import chat.messages.MessageRepository
import com.taldelia.nobluetick.core.shared.data.dataSource.GeneralDataStore
import com.taldelia.nobluetick.core.shared.data.database.core.ContactsBitmapsDatabase
import export.ExportCommons
import export.HtmlExporter
import export.PdfExporter
import export.TextExporter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import vibration.VibrationSettings

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MessagesListViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db = ContactsBitmapsDatabase(context)
    private val dao = db.messageDao()

    @After
    fun close() {
        // drainMainLooper runs before db.close, so whatever it executes still finds the database
        // open.
        drainMainLooper()
        db.close()
    }

    @Before
    fun forgetFileProviderRoots() = testing.forgetFileProviderRoots()

    /**
     * Polls the condition for up to five seconds. Each round idles the Robolectric main looper so
     * posted tasks run, then sleeps 10 ms so work on other dispatchers can progress. On timeout,
     * check throws IllegalStateException with the message "timed out".
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Ann's chat with three messages (the newest opens it) and Bob's with one, then the screen's view model. */
    private fun openAnnsChat(): MessagesListViewModel {
        val now = System.currentTimeMillis()
        // The inserts run on Dispatchers.IO inside runBlocking, so all four rows exist before the
        // view model is built. Ann's messages are 3, 2 and 1 seconds old, and Bob's is the newest.
        runBlocking(Dispatchers.IO) {
            dao.insertEntry(ChatMessage("a1", "com.whatsapp", "Ann", "one", now - 3000, null, null, null))
            dao.insertEntry(ChatMessage("a2", "com.whatsapp", "Ann", "two", now - 2000, null, null, null))
            dao.insertEntry(ChatMessage("a3", "com.whatsapp", "Ann", "three", now - 1000, null, null, null))
            dao.insertEntry(ChatMessage("b1", "com.whatsapp", "Bob", "other", now, null, null, null))
        }
        val helper = ChatAppHelper(context)
        val queries = MessageQueries(dao)
        val writer = MessageItemWriter(queries, MessageRepository(dao, db.cleanupDao()), dao)
        val mailer = FeedbackMailer(context, RemoteConfigFetcher(InterstitialSettings(context)))
        val commons = ExportCommons(context)
        val exporter = MessageExporter(context, mailer, HtmlExporter(commons), PdfExporter(context, commons), TextExporter(commons))
        // The view model receives only the message id a3. The test expects it to resolve Ann's
        // whole chat from that id and to leave out Bob's.
        return MessagesListViewModel(
            "a3",
            VibrationSettings(context),
            ChatMessagesRepository(queries, helper, GeneralDataStore(context), MessageListProcessor(context), dao),
            SenderPreviewLoader(writer, BitmapStore(context, ContactBitmapRepository(db.contactBitmapDao()), queries), ChatSourceImpl(context, helper)),
            MessageActions(writer, exporter, helper, context),
            mailer,
        ).also { vm -> waitUntil { vm.messagesState.value.any { it is MessageData } && vm.toolbarDataState.value.displayName != null } }
    }

    /**
     * Counts Ann's WhatsApp rows straight from the DAO, independent of what the view model shows.
     */
    private fun annCount() = runBlocking(Dispatchers.IO) { MessageQueries(dao).getSenderMessages("Ann", "com.whatsapp").size }

    /**
     * messagesState can hold items other than MessageData, so only MessageData items are kept,
     * mapped to their ids in display order.
     */
    private fun MessagesListViewModel.shownIds() = messagesState.value.filterIsInstance<MessageData>().map { it.messageId }

    @Test
    fun opensTheConversationOfTheTappedMessageNewestFirst() {
        val vm = openAnnsChat()
        // Newest first: a3 at now-1000 comes before a2 and a1, and Bob's b1 is absent.
        assertEquals(listOf("a3", "a2", "a1"), vm.shownIds())
        assertEquals("Ann", vm.toolbarDataState.value.displayName)
    }

    @Test
    fun selectAllFlipsBetweenEveryMessageAndNone() {
        val vm = openAnnsChat()
        // With nothing selected, one flip selects all three of Ann's messages.
        vm.flipIsAllSelected()
        assertEquals(setOf("a1", "a2", "a3"), vm.selectedIdsState.value.toSet())
        vm.toggleSelection("a2")
        assertEquals(setOf("a1", "a3"), vm.selectedIdsState.value.toSet())
        // Only the state after both flips is checked: starting from a partial selection of two,
        // the pair of flips ends with nothing selected.
        vm.flipIsAllSelected()
        vm.flipIsAllSelected()
        assertTrue(vm.selectedIdsState.value.isEmpty())
    }

    @Test
    fun copiesTheSelectedMessagesAsNameAndTextLines() {
        val vm = openAnnsChat()
        vm.toggleSelection("a1")
        vm.toggleSelection("a3")
        // The wait below relies on copySelectedMessages clearing the selection once it has run,
        // before the clipboard is read.
        vm.copySelectedMessages()
        waitUntil { vm.selectedIdsState.value.isEmpty() }
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The lines are compared as a set, so the order in which the two messages are written does
        // not matter. Each line is the sender name, a colon, a space and the text.
        val lines = clipboard.primaryClip!!.getItemAt(0).text.split("\n").toSet()
        assertEquals(setOf("Ann: one", "Ann: three"), lines)
    }

    @Test
    fun sharesTheSelectedMessagesAsATextFile() {
        val vm = openAnnsChat()
        vm.toggleSelection("a2")
        vm.shareSelectedMessages(ExportFileType.TXT)
        waitUntil { vm.selectedIdsState.value.isEmpty() }
        // The chooser is the next intent recorded as started from the application.
        val chooser = shadowOf(context as android.app.Application).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // single fails unless exactly one .txt file is in the cache directory. That file's text
        // must include a2's body, "two".
        val shared = context.cacheDir.listFiles()!!.single { it.name.endsWith(".txt") }
        assertTrue(shared.readText().contains("two"))
    }

    @Test
    fun deletesTheSelectedMessagesAndGoesBackWhenNoneRemain() {
        val vm = openAnnsChat()
        vm.toggleSelection("a1")
        // Only one of three messages is deleted, so the callback must not run; it throws if it
        // does.
        vm.deleteMessages { error("went back with messages left") }
        // Waits until the list has dropped a1 and still shows a3 and then a2.
        waitUntil { vm.shownIds() == listOf("a3", "a2") }
        assertEquals(2, annCount())
        var wentBack = false
        // Selects the two remaining messages, so this delete empties the chat and the callback is
        // expected to run.
        vm.flipIsAllSelected()
        vm.deleteMessages { wentBack = true }
        waitUntil { wentBack }
        assertEquals(0, annCount())
        // Bob's b1 is untouched, which leaves one WhatsApp message in the database.
        assertEquals(1, runBlocking(Dispatchers.IO) { MessageQueries(dao).countMessagesForApp("com.whatsapp") })
    }
}
