/*
 * Saves three bitmap records to a real ContactsBitmapsDatabase through ContactBitmapRepository. A
 * sender's direct chat and their group chat must each keep a single entry, and a later save for
 * the same chat replaces the earlier one.
 */
package chat.messages

import testing.drainMainLooper

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.chat4.ContactBitmapData
import com.taldelia.nobluetick.core.shared.data.database.core.ContactsBitmapsDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ContactBitmapRepositoryTest {
    private val db = ContactsBitmapsDatabase(ApplicationProvider.getApplicationContext<Context>())

    @After
    fun close() {
        drainMainLooper()
        db.close()
    }

    @Test
    fun keepsOnePicturePerSenderAndPerGroup() = runBlocking(Dispatchers.IO) {
        val repository = ContactBitmapRepository(db.contactBitmapDao())
        repository.saveBitmap(ContactBitmapData("Ann", "com.whatsapp", null, "old", "ann"))
        // The sender, package and null group match the previous save, so this save replaces the
        // old path instead of adding a row.
        repository.saveBitmap(ContactBitmapData("Ann", "com.whatsapp", null, "new", "ann"))
        // The Family group makes a separate entry for Ann; its last argument, ann-family, is what
        // hasBitmap looks up.
        repository.saveBitmap(ContactBitmapData("Ann", "com.whatsapp", "Family", "group", "ann-family"))

        assertEquals("new", repository.findBitmapPath("Ann", null, "com.whatsapp"))
        assertEquals("group", repository.findBitmapPath("Ann", "Family", "com.whatsapp"))
        assertTrue(repository.hasBitmap("ann-family"))
        // Three saves leave two rows: Ann's direct chat with path new, and Ann in Family with path
        // group.
        assertEquals(2, repository.getBitmapCount())
    }
}
