/*
 * Exercises three concrete classes only through the interfaces they are assigned to:
 * MessageItemWriter as ItemWriter, UserStateStore as ItemStore and PackageListRepository as
 * ItemReader. The writer test seeds three rows on Dispatchers.IO and then calls the writer from
 * the test's own coroutine. The store test flips the pro flag in GeneralDataStore and resets it in
 * finally. The reader test toggles and swaps the watched apps, then undoes both steps at its end.
 */
package app.data

import testing.drainMainLooper

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.chat4.ChatMessage
import app.chatui.ChatAppHelper
import app.preferences.PackageListRepository
import app.result.LoadResult
import chat.messages.MessageQueries
import chat.messages.MessageRepository
import com.taldelia.nobluetick.core.shared.data.dataSource.GeneralDataStore
import com.taldelia.nobluetick.core.shared.data.database.core.ContactsBitmapsDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ItemContractsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db = ContactsBitmapsDatabase(context)

    @After
    fun close() {
        drainMainLooper()
        db.close()
    }

    @Test
    fun messageWriterLoadsCountsFetchesAndDeletesOnTheCallersThread() = runBlocking {
        val dao = db.messageDao()
        runBlocking(Dispatchers.IO) {
            dao.insertEntry(ChatMessage("a1", "com.whatsapp", "Ann", "one", 1, null, null, null))
            dao.insertEntry(ChatMessage("a2", "com.whatsapp", "Ann", "two", 2, null, null, null))
            dao.insertEntry(ChatMessage("b1", "com.whatsapp", "Bob", "three", 3, null, null, null))
        }
        val writer: ItemWriter = MessageItemWriter(MessageQueries(dao), MessageRepository(dao, db.cleanupDao()), dao)

        assertEquals("Ann", writer.load("a1")?.senderName)
        // Returns a count: Ann has two rows in com.whatsapp, a1 and a2.
        assertEquals(2, writer.update("Ann", null, "com.whatsapp"))
        assertEquals(setOf("a2", "b1"), writer.fetchMessages(listOf("a2", "b1")).map { it.id }.toSet())
        // insert here removes the listed ids and reports how many: Success(2), after which a1
        // loads as null.
        assertEquals(LoadResult.Success(2), writer.insert(listOf("a1", "a2")))
        assertNull(writer.load("a1"))
        // After the removal Bob keeps b1 and Ann has none, so 1 + 0 = 1.
        assertEquals(1, writer.update("Bob", null, "com.whatsapp") + writer.update("Ann", null, "com.whatsapp"))
    }

    @Test
    fun userStateShowsAdsUntilProAndOpensProFeaturesAfter() = runBlocking {
        val store: ItemStore = UserStateStore(context)
        val general = GeneralDataStore(context)
        try {
            general.setPro(false)
            // While not pro, refresh answers true and observeFavorites emits false; with pro both
            // flip.
            assertTrue(store.refresh())
            assertFalse(store.observeFavorites().first())
            general.setPro(true)
            assertFalse(store.refresh())
            assertTrue(store.observeFavorites().first())
            assertFalse(store.observeState().first())
        } finally {
            // Puts the flag back even when an assertion throws.
            general.setPro(false)
        }
    }

    @Test
    fun packageListTogglesAndSwapsWatchedAppsAsItemReader() = runBlocking {
        val reader: ItemReader = PackageListRepository(context, ChatAppHelper(context), GeneralDataStore(context))
        val telegram = "org.telegram.messenger"
        // Here remove adds telegram to the list, after com.whatsapp; the same call at the end is
        // what the test uses to drop it again.
        reader.remove(telegram)
        assertEquals(listOf("com.whatsapp", telegram), reader.observeCount().first().toList())
        // rename swaps the two entries' positions rather than changing a name.
        reader.rename("com.whatsapp", telegram)
        assertEquals(listOf(telegram, "com.whatsapp"), reader.observeCount().first().toList())
        // observeItems is read by index; its second entry carries telegram's package name.
        assertEquals(telegram, reader.observeItems().first()[1].requestPackageName)
        reader.rename(telegram, "com.whatsapp")
        reader.remove(telegram)
    }
}
