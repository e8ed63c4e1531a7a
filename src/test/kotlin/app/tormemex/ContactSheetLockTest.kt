/*
 * A com.whatsapp notification is posted straight to the MyNLS listener, and then the app is
 * started. Compose semantics queries click Ann's avatar and then the lock switch. The test ends
 * when ContactInfoRepository, taken from Koin's global context, reports Ann as locked. stopApp
 * tears the app down after each test.
 */
package app.tormemex

import android.app.Application
import android.app.KeyguardManager
import android.app.Notification
import android.hardware.biometrics.BiometricManager
import android.os.Process
import android.service.notification.StatusBarNotification
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.R
import chat.messages.ContactInfoRepository
import com.taldelia.nobluetick.services.MyNLS
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import testing.startApp
import testing.laterStart
import testing.watchedApps
import testing.stopApp

/**
 * Locking a chat from the contact sheet: on a device with a screen lock and a biometric, the sheet's lock
 * switch locks the contact. The switch rests on the check the app makes when it comes to the front,
 * so the app starts as a device starts it.
 */
@RunWith(RobolectricTestRunner::class)
class ContactSheetLockTest {
    /**
     * The laterStart and watchedApps rules have order 0, so they wrap the compose rule, which has
     * order 1.
     */
    @get:Rule(order = 0)
    val later = laterStart()

    @get:Rule(order = 0)
    val whatsApp = watchedApps("com.whatsapp")

    @get:Rule(order = 1)
    val composeRule = createEmptyComposeRule()

    @After
    fun stop() = stopApp()

    @Test
    fun lockSwitchLocksTheContactOnASecureDevice() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The secure keyguard and an authenticating biometric are set before the listener and
        // startApp run, so the app sees a secure device from the start.
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setIsDeviceSecure(true)
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        // The title Ann is the text by which the chat row is found later.
        val message = Notification.Builder(app, "c").setContentTitle("Ann").setContentText("hello").setWhen(1000L).build()
        // The listener service is built and created through Robolectric and handed the
        // StatusBarNotification directly, posted for com.whatsapp.
        Robolectric.buildService(MyNLS::class.java).create().get().onNotificationPosted(
            StatusBarNotification("com.whatsapp", "com.whatsapp", 1, null, 0, 0, message, Process.myUserHandle(), null, 1000L)
        )
        startApp()

        // The avatar in Ann's row opens her contact sheet.
        val avatar = hasClickAction() and hasAnyAncestor(hasText("Ann"))
        // The avatar is the first clickable node under a node with the text Ann. The wait allows
        // ten seconds because the chat list appears only after the app has started.
        composeRule.waitUntil(10_000) { composeRule.onAllNodes(avatar).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onAllNodes(avatar).onFirst().performClick()
        // The switch is found by the lock_messages string. The test first waits for any node with
        // that text, then clicks the one that is also clickable.
        val lock = app.getString(R.string.lock_messages)
        composeRule.waitUntil(5_000) { composeRule.onAllNodes(hasText(lock)).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNode(hasText(lock) and hasClickAction()).performClick()

        // The repository comes from the Koin container the running app uses, and it is polled
        // until Ann's entry reports isMessagesLocked.
        val contacts = GlobalContext.get().get<ContactInfoRepository>()
        composeRule.waitUntil(5_000) {
            runBlocking(Dispatchers.IO) { contacts.getAllContacts().first() }.any { it.senderName == "Ann" && it.isMessagesLocked }
        }
    }
}
