/*
 * Checks BitmapStore's lookups over a real ContactsBitmapsDatabase. A sender picture saved for Ann
 * in one app is found by sender name and app, and also through a stored message id, while an
 * unknown sender gives null. The database is closed after each test.
 */
package app.bitmaps

import testing.drainMainLooper

import android.content.Context
import android.graphics.Bitmap
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import app.chat4.ChatMessage
import app.chat4.ContactBitmapData
import chat.messages.ContactBitmapRepository
import chat.messages.MessageQueries
import chat.messages.MessageWriter
import com.taldelia.nobluetick.core.shared.data.database.core.ContactsBitmapsDatabase
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BitmapStoreTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db = ContactsBitmapsDatabase(context)

    @After
    fun close() {
        drainMainLooper()
        db.close()
    }

    @Test
    fun givesTheStoredSenderPictureByNameAndByMessage() = runBlocking(Dispatchers.IO) {
        // Compresses a 2×2 bitmap to PNG and stores it Base64-encoded, since ContactBitmapData
        // takes the picture as a string.
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        val pictures = ContactBitmapRepository(db.contactBitmapDao())
        pictures.saveBitmap(ContactBitmapData("Ann", "com.whatsapp", null, Base64.encodeToString(png, Base64.DEFAULT), "ann"))
        MessageWriter(db.messageDao()).insertMessage(ChatMessage("m1", "com.whatsapp", "Ann", "hi", 1, null, null, null))
        val store = BitmapStore(context, pictures, MessageQueries(db.messageDao()))

        assertNotNull(store.create("Ann", null, "com.whatsapp"))
        // delete is called with a message id and returns non-null for m1, whose sender Ann has a
        // picture.
        assertNotNull(store.delete("m1"))
        assertNull(store.create("Bob", null, "com.whatsapp"))
    }
}
