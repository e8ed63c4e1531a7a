/*
 * Seeds two messages for one package through MessageWriter, builds MessagesViewModel over the same
 * database and polls until its state is Finishing. It then checks that the total and processed
 * counts both reached 2 and that each message can be fetched by IdGenerator.hashId of its plain
 * id. A second view model for a package with no stored rows must also reach Finishing. All helpers
 * share the one db field, which close shuts only after the main looper has been drained.
 */
package app.cleanup.ui

import testing.drainMainLooper

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.chat.ui.CleanupUiState
import app.chat3.IdGenerator
import app.chat4.ChatMessage
import chat.messages.ContactBitmapRepository
import chat.messages.MessageQueries
import chat.messages.MessageRepository
import chat.messages.MessageWriter
import com.taldelia.nobluetick.core.shared.data.database.core.ContactsBitmapsDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The cleanup after an update hashes each stored message's id and reports its progress. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DatabaseCleanupTest {
    private val db = ContactsBitmapsDatabase(ApplicationProvider.getApplicationContext<Context>())

    @After
    fun close() {
        // Runs the main looper's queued work first, so nothing left over touches the database
        // after it is closed.
        drainMainLooper()
        db.close()
    }

    private fun cleanup(pkg: String) = MessagesViewModel(
        pkg, MessageQueries(db.messageDao()), ContactBitmapRepository(db.contactBitmapDao()),
        MessageWriter(db.messageDao()), MessageRepository(db.messageDao(), db.cleanupDao())
    )

    /**
     * Polls up to 300 times, idling the main looper and sleeping 10 ms each round, so about 3 s at
     * most; on timeout it returns quietly and the asserts below report the failure.
     */
    private fun finish(vm: MessagesViewModel) {
        repeat(300) {
            if (vm.state.value == CleanupUiState.Finishing) return
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10)
        }
    }

    @Test
    fun storedMessagesGetHashedIdsAndTheRunFinishes() {
        runBlocking(Dispatchers.IO) {
            MessageWriter(db.messageDao()).insertMessage(ChatMessage("m1", "com.whatsapp", "Ann", "hi", 1, null, null, null))
            MessageWriter(db.messageDao()).insertMessage(ChatMessage("m2", "com.whatsapp", "Bob", "yo", 2, null, null, null))
        }
        // Nothing is called after construction, so the run starts from the constructor; both rows
        // are already stored because the IO block above has returned.
        val vm = cleanup("com.whatsapp")
        finish(vm)
        assertEquals(CleanupUiState.Finishing, vm.state.value)
        assertEquals(2, vm.totalCount.value)
        assertEquals(2, vm.processedCount.value)
        runBlocking(Dispatchers.IO) { listOf("m1", "m2").forEach { assertNotNull(MessageQueries(db.messageDao()).getMessageById(IdGenerator.hashId(it))) } }

        val empty = cleanup("org.telegram.messenger")
        finish(empty)
        assertEquals("no messages: nothing to divide, the run still ends", CleanupUiState.Finishing, empty.state.value)
    }
}
