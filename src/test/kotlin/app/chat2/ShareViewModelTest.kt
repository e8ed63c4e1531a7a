/*
 * Builds ShareViewModel by hand over a real ContactsBitmapsDatabase seeded with three WhatsApp
 * messages from Ann and Bob. It checks the tab list, the operations on the selection list, and
 * sharing the selected chats as a single text file. State is read from screenState. Asynchronous
 * changes are awaited with waitUntil, which idles the Robolectric main looper between polls.
 */
package app.chat2

import testing.drainMainLooper
import org.junit.After

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.chat4.ChatMessage
import app.chatui.ChatAppHelper
import app.cleanup.MessageCleaner
import app.cleanup.MessageExporter
import app.cleanup.RemoteConfigFetcher
import app.export.ExportFileType
import app.mail.FeedbackMailer
import app.permission.NotificationAccessChecker
import app.preferences.InterstitialSettings
import app.preferences.PackageListRepository
import chat.messages.MessageQueries
import chat.messages.MessageWriter
import com.taldelia.nobluetick.core.shared.data.dataSource.GeneralDataStore
import com.taldelia.nobluetick.core.shared.data.database.core.ContactsBitmapsDatabase
import export.ExportCommons
import export.HtmlExporter
import export.PdfExporter
import export.TextExporter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import messages.ChatAppTabItem
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tallaTec.ChatMessageLoader

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ShareViewModelTest {
    @After
    fun drainQueuedWork() = drainMainLooper()

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val db = ContactsBitmapsDatabase(context)
    private val dao = db.messageDao()

    /**
     * The database stays open: the view model's start-up bitmap cleanup runs on IO past the test's
     * end, and closing the database under it would fail in another test's time.
     */

    @Before
    fun forgetFileProviderRoots() = testing.forgetFileProviderRoots()

    /**
     * Polls for up to five seconds, idling the main looper and sleeping 10 ms each round. On
     * timeout, check throws with the message "timed out".
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * Each call inserts the same three rows before building the view model, so each test calls it
     * once.
     */
    private fun viewModel(): ShareViewModel {
        runBlocking(Dispatchers.IO) {
            dao.insertEntry(ChatMessage("a1", "com.whatsapp", "Ann", "one", 1, null, null, null))
            dao.insertEntry(ChatMessage("a2", "com.whatsapp", "Ann", "two", 2, null, null, null))
            dao.insertEntry(ChatMessage("b1", "com.whatsapp", "Bob", "three", 3, null, "Family", null))
        }
        val helper = ChatAppHelper(context)
        val general = GeneralDataStore(context)
        val packages = PackageListRepository(context, helper, general)
        val queries = MessageQueries(dao)
        val mailer = FeedbackMailer(context, RemoteConfigFetcher(InterstitialSettings(context)))
        val commons = ExportCommons(context)
        return ShareViewModel(
            general, NotificationAccessChecker(context),
            MessageExporter(context, mailer, HtmlExporter(commons), PdfExporter(context, commons), TextExporter(commons)),
            SavedStateHandle(), MessageCleaner(queries, MessageWriter(dao)), ChatMessageLoader(queries), helper, packages, mailer, packages,
        )
    }

    @Test
    fun oneTabPerWatchedAppAfterTheAllAppsTab() {
        val vm = viewModel()
        // Tabs are filled in asynchronously, so the test waits until any exist.
        waitUntil { vm.screenState.tabs.isNotEmpty() }
        // The all-apps tab comes first, then one tab per watched package; here that is only
        // com.whatsapp.
        assertEquals(listOf(ChatAppTabItem.ALL_PACKS_REQUESTED, "com.whatsapp"), vm.screenState.tabs.map { it.requestPackageName })
    }

    @Test
    fun selectsChatsOneByOneAllOfATabAndNone() {
        val vm = viewModel()
        // Toggling a2 selects it. Adding b1 and a2 then appends only b1, so a2 is not duplicated
        // and the original order is kept.
        vm.toggleMessageId("a2")
        vm.addSelectedIds(listOf("b1", "a2"))
        assertEquals(listOf("a2", "b1"), vm.screenState.selectionList)
        // Only the listed id a2 is removed, even though b1 belongs to the same app.
        vm.removeChatApp("com.whatsapp", listOf("a2"))
        assertEquals(listOf("b1"), vm.screenState.selectionList)
        // Toggling an id that is already selected removes it.
        vm.toggleMessageId("b1")
        assertTrue(vm.screenState.selectionList.isEmpty())
        vm.setCurrentPackage("com.whatsapp")
        // The select-all flag for the visible package is set asynchronously, hence the wait.
        vm.setCheckedForCurrentPackage(true)
        waitUntil { vm.screenState.allIsSelectedForVisiblePackage }
        vm.addSelectedIds(listOf("a2"))
        vm.clearSelection()
        assertTrue(vm.screenState.selectionList.isEmpty())
        // the tab's select-all box is cleared with the selection
        waitUntil { !vm.screenState.allIsSelectedForVisiblePackage }
    }

    @Test
    fun sharesTheSelectedChatsAsOneTextFile() {
        val vm = viewModel()
        vm.addSelectedIds(listOf("a2", "b1"))
        // Only a2 and b1 are selected, yet the file must also hold "one" from a1. Sharing a2
        // therefore exports Ann's whole chat, not just that one message.
        vm.shareFiles(ExportFileType.TXT)
        var chooser: Intent? = null
        // The intent is taken on each poll and kept in chooser, because nextStartedActivity hands
        // each recorded intent out only once.
        waitUntil { chooser = shadowOf(context).nextStartedActivity; chooser != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        val text = context.cacheDir.listFiles()!!.single { it.name.endsWith(".txt") }.readText()
        assertTrue(listOf("one", "two", "three").all { it in text })
        // Waits for sharing to finish, so no export work is still running when the test ends.
        waitUntil { !vm.screenState.sharingWorkingState.isWorking }
    }
}
