/*
 * Flips per-contact flags for Ann in com.whatsapp through ContactInfoRepository on a real
 * database. The flags are read back through findOrCreateContactInfo, getAllContacts, and the
 * message-based isMuted and isAlwaysShown flows.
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ContactInfoRepositoryTest {
    private val db = ContactsBitmapsDatabase(ApplicationProvider.getApplicationContext<Context>())

    @After
    fun close() {
        drainMainLooper()
        db.close()
    }

    @Test
    fun perContactFlagsAreStoredAndReadBack() = runBlocking(Dispatchers.IO) {
        val repository = ContactInfoRepository(db.contactInfoDao())
        repository.toggleMuted("Ann", "com.whatsapp", null)
        // toggleHidden takes a callback, empty here. Its stored effect is read below as
        // isMessagesLocked.
        repository.toggleHidden("Ann", "com.whatsapp", null) { }
        repository.togglePinned("Ann", "com.whatsapp", null)
        repository.toggleArchived("Ann", "com.whatsapp", null)
        // Archiving twice must update the same record. getAllContacts below lists Ann only once.
        repository.toggleArchived("Ann", "com.whatsapp", null)

        // Ann already exists, since the flags set above read back true on this record.
        val ann = repository.findOrCreateContactInfo(null, "Ann", "com.whatsapp")
        assertTrue(ann.isNotificationMuted && ann.isMessagesLocked && ann.isPinned)
        assertFalse(ann.isRemoveOriginalChatAppNotification)
        assertEquals(listOf("Ann"), repository.getAllContacts().first().map { it.senderName })
        val message = ChatMessage("m1", "com.whatsapp", "Ann", "hi", 1, null, null, null)
        // isMuted and isAlwaysShown return nullable flows. With ?., a null result fails
        // assertEquals instead of throwing.
        assertEquals(true, repository.isMuted(message)?.first())
        assertEquals(false, repository.isAlwaysShown(message)?.first())
    }
}
