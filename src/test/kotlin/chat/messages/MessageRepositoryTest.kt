/*
 * Checks, against a Robolectric-backed ContactsBitmapsDatabase, that the repository's two cut-off
 * calls delete only messages older than the cut-off, and only for the packages they name.
 * MessageWriter fills the table, MessageRepository applies the cut-offs, and MessageQueries reads
 * back what remains. All three work on DAOs from the same database.
 */
package chat.messages

import testing.drainMainLooper

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.chat4.ChatMessage
import com.taldelia.nobluetick.core.shared.data.database.core.ContactsBitmapsDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MessageRepositoryTest {
    private val db = ContactsBitmapsDatabase(ApplicationProvider.getApplicationContext<Context>())

    @After
    fun close() {
        // Called before db.close() so that work still queued on the main looper runs while the
        // database is open.
        drainMainLooper()
        db.close()
    }

    @Test
    fun cutOffRemovesOnlyOlderMessagesOfTheNamedApps() = runBlocking(Dispatchers.IO) {
        val writer = MessageWriter(db.messageDao())
        val queries = MessageQueries(db.messageDao())
        val repository = MessageRepository(db.messageDao(), db.cleanupDao())
        // Each old row has time 100 and the new one 300, so a cut-off of 200 splits them. The
        // Viber row is old too, but no cut-off names its package.
        writer.insertMessage(ChatMessage("w-old", "com.whatsapp", "Ann", "a", 100, null, null, null))
        writer.insertMessage(ChatMessage("w-new", "com.whatsapp", "Ann", "b", 300, null, null, null))
        writer.insertMessage(ChatMessage("t-old", "org.telegram.messenger", "Bob", "c", 100, null, null, null))
        writer.insertMessage(ChatMessage("v-old", "com.viber.voip", "Cleo", "d", 100, null, null, null))

        // updateMessageStatus takes one package and updateStatusForIds a list. With cut-off 200,
        // w-old (100) and t-old (100) go and w-new (300) stays.
        repository.updateMessageStatus(200, "com.whatsapp")
        repository.updateStatusForIds(200, listOf("org.telegram.messenger"))

        // Expected afterwards: only w-new for Ann, no Telegram rows, and Viber's old row still
        // counted once.
        assertEquals(listOf("w-new"), queries.getSenderMessages("Ann", "com.whatsapp").map { it.id })
        assertEquals(0, queries.countMessagesForApp("org.telegram.messenger"))
        assertEquals(1, queries.countMessagesForApp("com.viber.voip"))
    }
}
