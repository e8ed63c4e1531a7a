/*
 * Tests NotificationHelper against Robolectric's NotificationManager on API 34. With bubbles on, a
 * chat message is posted with bubble metadata and a shortcut, and a later message updates that
 * bubble's intent. The battery prompt is posted with two actions and removed by its
 * do-not-show-again broadcast. Koin is restarted in init with the data store, app helper and
 * bubble builder factory, and stopped after each test.
 */
package app.bubble

import testing.drainMainLooper

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.chat4.ChatMessage
import app.chatui.ChatAppHelper
import app.permission.NotificationPermissionHelper
import app.permission.NotificationPrefs
import app.setup.MainActivityTracker
import app.preferences.GeneralDataStore2
import app.preferences.generalPrefsStore
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import com.taldelia.nobluetick.base.broadcasts.NotificationBroadcastReceiver
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, sdk = [34])
class NotificationHelperTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val helper = NotificationHelper(app, NotificationPermissionHelper(app, MainActivityTracker(app), NotificationPrefs(app)))
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

    init {
        // Stops any container still running, since startKoin fails if one is already started.
        stopKoin()
        startKoin {
            modules(module {
                single { GeneralDataStore2(app) }
                single { ChatAppHelper(app) }
                // A factory, so each lookup builds a new builder from the parameter passed at that
                // lookup.
                factory { p -> BubbleNotificationBuilder(app, get(), p.get()) }
            })
        }
    }

    @After
    fun tearDown() {
        drainMainLooper()
        stopKoin()
    }

    @Test
    fun withBubblesOnTheMessageNotificationCarriesTheBubbleAndItsShortcut() {
        // Writes the bubbles flag straight into the general preferences file before notifying.
        runBlocking { app.generalPrefsStore().edit { it[booleanPreferencesKey("bubbles_enabled")] = true } }
        helper.notifyChatMessage(ChatMessage("m1", "com.whatsapp", "Ann", "hi", 5L, null, null, true))

        // Chat messages are posted under id 102; the battery prompt below uses 107.
        val posted = notifications.getNotification(102)
        assertNotNull(posted.bubbleMetadata)
        assertEquals("Messages", posted.shortcutId)

        // the next message's bubble opens that message, not the first one
        helper.notifyChatMessage(ChatMessage("m2", "com.whatsapp", "Ann", "hello", 6L, null, null, true))
        // Both messages share id 102, so the second replaces the first; the check reads the last
        // intent saved by the bubble's PendingIntent.
        val bubble = shadowOf(notifications.getNotification(102).bubbleMetadata!!.intent).savedIntents.last()
        assertEquals("m2", bubble.getStringExtra("INTENT_EXTRA_CHAT_MESSAGE_KEY"))
    }

    @Test
    fun batteryPromptIsDismissedByItsDoNotShowAgainAction() {
        // Granted so the prompt may post on API 34, where posting notifications needs this
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        helper.showBatteryOptimizationNotification()
        assertEquals(2, notifications.getNotification(107).actions.size)

        NotificationBroadcastReceiver().onReceive(app, Intent("do_not_show_battery_opt_notification"))
        assertNull(notifications.getNotification(107))
    }
}
