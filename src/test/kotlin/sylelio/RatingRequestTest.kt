/*
 * Checks when RatingRequestViewModel asks for a rating. After two app opens with no message
 * stored, the request stays hidden. Once a message is stored, a new view model shows it, and
 * onLater hides it and leaves the stored later flag false. settle polls a condition up to 200
 * times, idling the main looper and sleeping 10 ms between tries. The database is closed after
 * each test.
 */
package sylelio

import testing.drainMainLooper

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.chat4.ChatMessage
import app.chatui.AppIntentHelper
import app.cleanup.RemoteConfigFetcher
import app.preferences.GeneralDataStore2
import app.preferences.InterstitialSettings
import app.rate.RatePreferences
import chat.messages.MessageQueries
import chat.messages.MessageWriter
import com.taldelia.nobluetick.core.shared.data.database.core.ContactsBitmapsDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RatingRequestTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db = ContactsBitmapsDatabase(context)
    private val intents = AppIntentHelper(context, RemoteConfigFetcher(InterstitialSettings(context)))

    @After
    fun close() {
        drainMainLooper()
        db.close()
    }

    private fun settle(check: () -> Boolean) {
        // Lasts about two seconds at most. It returns early once check holds, and otherwise just
        // stops, leaving the assertion that follows to fail.
        repeat(200) { if (check()) return; shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
    }

    private fun dialog() = RatingRequestViewModel(GeneralDataStore2(context), RatePreferences(context), MessageQueries(db.messageDao()), intents)

    @Test
    fun askedOnceMessagesAreCapturedAndLaterWaits() = runBlocking {
        val store = GeneralDataStore2(context)
        // Two calls count two app opens, as at two starts.
        store.initialize(); store.initialize()
        var vm = dialog()
        // The check is never true, so all 200 rounds run, giving the view model time to load
        // before the assertion.
        settle { false }
        assertFalse("nothing captured yet", vm.showRatingRequest.value)

        withContext(Dispatchers.IO) {
            // Writes the message on IO, with timestamp 1.
            MessageWriter(db.messageDao()).insertMessage(ChatMessage("m1", "com.whatsapp", "Ann", "hi", 1, null, null, null))
        }
        // A new view model is built so that it reads the database with the message in it.
        vm = dialog()
        settle { vm.showRatingRequest.value }
        assertTrue(vm.showRatingRequest.value)

        vm.onLater()
        // onLater hides the request at once, before any looper work runs.
        assertFalse(vm.showRatingRequest.value)
        // Waits until the stored later flag reads false.
        settle { runBlocking { !RatePreferences(context).laterPreferencesFlow.first() } }
        assertFalse("ask me again waits three days", RatePreferences(context).laterPreferencesFlow.first())
    }
}
