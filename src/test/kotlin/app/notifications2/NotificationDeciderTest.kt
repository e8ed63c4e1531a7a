/*
 * Runs NotificationDecider for one ChatMessage against real criteria and custom-criteria stores, a
 * contacts database and Robolectric's NotificationManager. Each case checks two things: whether
 * the decider called its cancel callback, and whether notification 102 was posted. The init block
 * replaces any running Koin context with one offering GeneralDataStore2 and ChatAppHelper.
 * tearDown drains the looper, resets the stores to AlwaysShow, disabled and without com.whatsapp,
 * then closes the database and stops Koin.
 */
package app.notifications2

import testing.drainMainLooper

import android.app.Application
import android.app.NotificationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.autodelete.datastore.CustomCriteriaDataStore
import app.autodelete.model.NotificationState
import app.bubble.NotificationHelper
import app.chat4.ChatMessage
import app.chatui.ChatAppHelper
import app.chatui.ChatHeadController
import app.permission.NotificationPermissionHelper
import app.permission.NotificationPrefs
import app.preferences.GeneralDataStore2
import app.receivedstate.CriteriaDataStore
import app.setup.MainActivityTracker
import chat.messages.ContactInfoRepository
import com.taldelia.nobluetick.core.shared.data.database.core.ContactsBitmapsDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationDeciderTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val db = ContactsBitmapsDatabase(app)
    private val contacts = ContactInfoRepository(db.contactInfoDao())
    private val criteria = CriteriaDataStore(app)
    private val custom = CustomCriteriaDataStore(app)
    private val helper = NotificationHelper(app, NotificationPermissionHelper(app, MainActivityTracker(app), NotificationPrefs(app)))
    /**
     * The shadow records posted notifications by id, so getNotification(102) shows whether the
     * decider posted one.
     */
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

    init {
        // Stopping first keeps startKoin from failing when another context is still running.
        stopKoin()
        startKoin { modules(module { single { GeneralDataStore2(app) }; single { ChatAppHelper(app) } }) }
    }

    @After
    fun tearDown() {
        drainMainLooper()
        // Resets the stored criteria, so the next test starts from AlwaysShow, disabled and with
        // no custom apps.
        runBlocking { custom.removePack("com.whatsapp"); criteria.setState(NotificationState.AlwaysShow); criteria.setEnabled(false) }
        db.close(); stopKoin()
    }

    /** Runs the decision for [message]; true when it asked for the original to be cancelled. */
    private fun decide(message: ChatMessage): Boolean {
        var cancelRequested = false
        // Two separate MainScope instances are passed; the lambda records whether the decider
        // asked for the original to be cancelled.
        NotificationDecider(message, criteria, custom, helper, GeneralDataStore2(app), ChatHeadController(app, helper),
            contacts, MainScope(), MainScope()).checkAndShow { cancelRequested = true }
        // the settings are read on IO and the decision runs on the main thread
        repeat(40) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
            // Returns as soon as the callback has run, without waiting out the rest of the rounds.
            if (cancelRequested) return true
        }
        return false
    }

    /**
     * The id is built from the sender, so messages from different senders get distinct ids; the
     * timestamp is fixed at 5.
     */
    private fun message(pkg: String, sender: String) = ChatMessage("id-$sender", pkg, sender, "hi", 5L, null, null, true)

    @Test
    fun customRuleNotifiesOnlyForTheChosenAppsAndAsksToHideTheOriginal() {
        runBlocking {
            criteria.setState(NotificationState.CustomShow)
            criteria.setEnabled(true)
            custom.addPack("com.whatsapp")
        }
        // org.other is not in the custom list, so the decider neither cancels nor posts 102.
        assertFalse(decide(message("org.other", "Bob")))
        assertNull(notifications.getNotification(102))

        // com.whatsapp is in the list, so the decider asks to cancel the original and posts
        // notification 102.
        assertTrue(decide(message("com.whatsapp", "Ann")))
        assertNotNull(notifications.getNotification(102))
    }

    @Test
    fun mutedContactGetsNoNotification() {
        // Mutes Ann for com.whatsapp on IO before deciding; her message must then produce no
        // cancel and no notification.
        runBlocking(Dispatchers.IO) { contacts.toggleMuted("Ann", "com.whatsapp", null) }
        assertFalse(decide(message("com.whatsapp", "Ann")))
        assertNull(notifications.getNotification(102))
    }
}
