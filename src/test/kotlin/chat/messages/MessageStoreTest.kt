/*
 * Writes four messages through MessageWriter and reads them back through each MessageQueries
 * lookup: by sender, by group, by id, as a count per app, and as the per-chat combined flow. A
 * final replaceMessage under an existing id checks that the row's timestamp changes in place.
 * Every row is built by msg, so only id, package, sender, group and time vary between them.
 */
package chat.messages

import testing.drainMainLooper

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.chat4.ChatMessage
import com.taldelia.nobluetick.core.shared.data.database.core.ContactsBitmapsDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MessageStoreTest {
    private val db = ContactsBitmapsDatabase(ApplicationProvider.getApplicationContext<Context>())

    @After
    fun close() {
        drainMainLooper()
        db.close()
    }

    /**
     * The body is "body " plus the id, two other fields stay null, and the group goes in the
     * seventh argument.
     */
    private fun msg(id: String, pkg: String, sender: String, group: String?, time: Long) =
        ChatMessage(id, pkg, sender, "body $id", time, null, group, null)

    @Test
    fun capturedMessagesReadBackPerAppAndPerSender() = runBlocking(Dispatchers.IO) {
        val writer = MessageWriter(db.messageDao())
        val queries = MessageQueries(db.messageDao())
        // Ann has rows at times 1 and 2, so the combined view should keep a2. Bob's only row, b1,
        // stands for the Family group, and c1 is the lone Telegram row.
        writer.insertMessage(msg("a1", "com.whatsapp", "Ann", null, 1))
        writer.insertMessage(msg("a2", "com.whatsapp", "Ann", null, 2))
        writer.insertMessage(msg("b1", "com.whatsapp", "Bob", "Family", 3))
        writer.insertMessage(msg("c1", "org.telegram.messenger", "Cleo", null, 4))

        // The list must come back as a1 then a2, which is both insertion order and time order
        // here.
        assertEquals(listOf("a1", "a2"), queries.getSenderMessages("Ann", "com.whatsapp").map { it.id })
        assertEquals(listOf("b1"), queries.getGroupMessages("Family", "com.whatsapp").map { it.id })
        assertEquals("Cleo", queries.getMessageById("c1")?.senderName)
        // The count is 3 because a1, a2 and b1 are WhatsApp rows; c1 is filed under Telegram.
        assertEquals(3, queries.countMessagesForApp("com.whatsapp"))
        // One row per chat: the newest of each sender or group.
        assertEquals(setOf("a2", "b1"), queries.observeCombinedMessages("com.whatsapp").first().map { it.id }.toSet())
        // The ALL_PACKS_REQUESTED key spans every package, so Telegram's c1 joins the two WhatsApp
        // chats.
        assertEquals(setOf("a2", "b1", "c1"), queries.observeCombinedMessages("ALL_PACKS_REQUESTED").first().map { it.id }.toSet())
        // A replacement under the row's own id overwrites it instead of deleting it.
        writer.replaceMessage("c1", msg("c1", "org.telegram.messenger", "Cleo", null, 5))
        // Reading back time 5 shows the replacement landed on c1's row.
        assertEquals(5L, queries.getMessageById("c1")?.timeStamp)
    }
}
