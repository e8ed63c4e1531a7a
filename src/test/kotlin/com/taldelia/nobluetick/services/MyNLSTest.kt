/*
 * Runs MyNLS as a Robolectric service over a Koin graph built by the test itself, wired to this
 * test's own database. Hand-built StatusBarNotifications are posted to it. The tests then check
 * which rows land in the database, what the app posts under notification id 102, and what the
 * connect, disconnect and task-removed callbacks leave behind. Koin is restarted while the test
 * instance is built and stopped in tearDown. Because the service's results arrive asynchronously,
 * each test calls settle before asserting.
 */
package com.taldelia.nobluetick.services

import testing.drainMainLooper

import android.app.AlarmManager
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import app.autodelete.model.NotificationState
import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import android.os.Process
import android.service.notification.StatusBarNotification
import androidx.test.core.app.ApplicationProvider
import app.autodelete.datastore.CustomCriteriaDataStore
import app.bubble.NotificationHelper
import app.chatui.ChatAppHelper
import app.chatui.ChatHeadController
import app.data.ItemReader
import app.notifications2.NotificationDecider
import app.notifications2.NotificationHandler
import app.permission.NotificationPermissionHelper
import app.permission.NotificationPrefs
import app.setup.MainActivityTracker
import app.preferences.GeneralDataStore2
import app.receivedstate.CriteriaDataStore
import chat.messages.ContactBitmapRepository
import chat.messages.ContactInfoRepository
import chat.messages.MessageQueries
import chat.messages.MessageWriter
import com.taldelia.nobluetick.core.shared.data.database.core.ContactsBitmapsDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.flowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import kotlinx.coroutines.flow.first
import app.preferences.generalPrefsStore
import kotlinx.coroutines.flow.map
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNotificationListenerService

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MyNLSTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * One database per test instance, shared with the Koin modules below, so whatever the service
     * writes is what queries reads.
     */
    private val db = ContactsBitmapsDatabase(app)
    private val queries = MessageQueries(db.messageDao())
    /**
     * Shadow of the system NotificationManager, used to read back what the app posts under id 102.
     */
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

    init {
        // startKoin fails if a global Koin instance already exists, so anything left running by an
        // earlier test is stopped first.
        stopKoin()
        startKoin {
            androidContext(app)
            modules(module {
                single { GeneralDataStore2(app) }
                single { ChatAppHelper(app) }
                // A fixed ItemReader with no tab items, whose observeCount reports WhatsApp and
                // Instagram. This matches the tests expecting org.other.app to be ignored.
                single<ItemReader> {
                    object : ItemReader {
                        override fun observeItems() = flowOf(emptyList<messages.ChatAppTabItem>())
                        override suspend fun remove(id: String) {}
                        override fun observeCount() = flowOf(arrayOf("com.whatsapp", "com.instagram.android"))
                        override suspend fun rename(id: String, name: String) {}
                    }
                }
                single { NotificationHelper(app, NotificationPermissionHelper(app, MainActivityTracker(app), NotificationPrefs(app))) }
                // Messages go through a MessageWriter and pictures through a
                // ContactBitmapRepository, both on the test's database; the first test checks the
                // latter with findBitmapPath.
                single { NotificationHandler(app, MessageWriter(db.messageDao()), get(), get(), ContactBitmapRepository(db.contactBitmapDao())) }
                // A factory, not a single, so each lookup builds a new NotificationDecider, taking
                // its first argument from the caller's parameters through p.get().
                factory { p ->
                    NotificationDecider(p.get(), CriteriaDataStore(app), CustomCriteriaDataStore(app), get(), get(),
                        ChatHeadController(app, get()), ContactInfoRepository(db.contactInfoDao()), MainScope(), MainScope())
                }
            })
        }
    }

    /**
     * Runs after the Koin block above, because init blocks run in declaration order.
     */
    init {
        // The rule and settings stores are process-wide; start from the defaults this test needs.
        runBlocking {
            CriteriaDataStore(app).setState(NotificationState.AlwaysShow)
            CriteriaDataStore(app).setEnabled(false)
            // Writes the bubbles flag straight into the general preferences under its raw key.
            app.generalPrefsStore().edit { it[booleanPreferencesKey("bubbles_enabled")] = false }
        }
    }

    @After
    fun tearDown() {
        // Runs before the database closes and Koin stops, so queued main-looper work still finds
        // both in place.
        drainMainLooper()
        db.close(); stopKoin()
    }

    /**
     * Every notification uses id 1, time 1000 and channel "c". Only package, title, text and the
     * optional tag, category and large icon vary, so each filtering case is told apart by those
     * fields alone.
     */
    private fun sbn(pkg: String, title: String, text: String, tag: String? = null, category: String? = null, picture: Bitmap? = null) = StatusBarNotification(
        pkg, pkg, 1, tag, 0, 0,
        Notification.Builder(app, "c").setContentTitle(title).setContentText(text).setWhen(1000L).setCategory(category)
            .setLargeIcon(picture).build(),
        Process.myUserHandle(), null, 1000L
    )

    /**
     * Polls up to 250 times, idling the main looper and then sleeping 40 ms, for roughly 10
     * seconds at most. On timeout it returns quietly and leaves the assertions after it to fail.
     */
    private fun settle(done: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(40)
        }
    }

    @Test
    fun messageFromASelectedAppIsStoredAndNotifiedOthersAreIgnored() {
        val service = Robolectric.buildService(MyNLS::class.java).create().get()
        // org.other.app is not among the packages ItemReader reports, so no row for Bob is
        // expected.
        service.onNotificationPosted(sbn("org.other.app", "Bob", "skip me"))
        service.onNotificationPosted(sbn("com.whatsapp", "Ann", "hello", picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)))

        // The app's notification 102 appearing is taken as the sign that Ann's message has been
        // processed.
        settle { notifications.getNotification(102) != null }
        runBlocking(Dispatchers.IO) {
            assertEquals("hello", queries.getMessageBySender("Ann", "com.whatsapp")?.messageBody)
            assertNull(queries.getMessageBySender("Bob", "org.other.app"))
            // Ann's 4×4 large icon is expected to have been saved, so a path comes back for her
            // with null as the second argument.
            assertNotNull(ContactBitmapRepository(db.contactBitmapDao()).findBitmapPath("Ann", null, "com.whatsapp"))
        }
        val posted = notifications.getNotification(102)
        assertEquals("hello", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The repost is expected to carry CATEGORY_MESSAGE, although the incoming notification set
        // no category.
        assertEquals(Notification.CATEGORY_MESSAGE, posted.category)
    }

    @Test
    fun instagramIsTakenOnlyFromTaggedMessageNotifications() {
        val service = Robolectric.buildService(MyNLS::class.java).create().get()
        val insta = "com.instagram.android"
        // The three posts separate the two conditions: category without a tag, tag without a
        // category, and both. Only Cy, who has both, is expected to be stored.
        service.onNotificationPosted(sbn(insta, "Untagged", "no", category = Notification.CATEGORY_MESSAGE))
        service.onNotificationPosted(sbn(insta, "Social", "no", tag = "t"))
        service.onNotificationPosted(sbn(insta, "Cy", "yes", tag = "t", category = Notification.CATEGORY_MESSAGE))

        settle { notifications.getNotification(102) != null }
        runBlocking(Dispatchers.IO) {
            assertEquals("yes", queries.getMessageBySender("Cy", insta)?.messageBody)
            assertNull(queries.getMessageBySender("Untagged", insta))
            assertNull(queries.getMessageBySender("Social", insta))
        }
    }

    @Test
    fun listenerConnectionIsRemembered() {
        val service = Robolectric.buildService(MyNLS::class.java).create().get()
        // Reads the listener-connected flag from the general preferences; a missing key counts as
        // false.
        val access = app.generalPrefsStore().data.map { it[GeneralDataStore2.listenerConnectedKey] == true }
        service.onListenerConnected()
        // settle waits for the asynchronous write, and the assertion after it confirms the flag
        // really flipped.
        settle { runBlocking { access.first() } }
        assertTrue(runBlocking { access.first() })
        service.onListenerDisconnected()
        settle { !runBlocking { access.first() } }
        assertFalse(runBlocking { access.first() })
        // Disconnecting is expected to ask the system to rebind the listener exactly once.
        assertEquals(1, ShadowNotificationListenerService.getRebindRequestCount())

        // Removing the task is expected to leave an alarm scheduled with AlarmManager.
        service.onTaskRemoved(Intent())
        assertNotNull(shadowOf(app.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm())
    }
}
