/*
 * Tests LockedChatsViewModel against a real ContactsBitmapsDatabase. Setup stores one message each
 * from Ann and Bob, calls toggleHidden for Ann, fakes a secure device with a usable biometric,
 * starts HostActivity and calls unlock. The two tests then either complete or cancel the current
 * biometric prompt through Robolectric's shadow. They check that chatItems lists Ann's message
 * only after success and stays empty after a cancel. settle steps the main looper between actions
 * so database flows and collectors can deliver values.
 */
package im

import testing.drainMainLooper

import android.app.Application
import android.app.KeyguardManager
import android.hardware.biometrics.BiometricManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.chat4.ChatMessage
import app.chats.ChatListStateGenerator
import app.chatui.ChatAppHelper
import app.chatui.ContactTripleMapper
import app.lock.LockPreferences
import app.setup.MainActivityTracker
import biometric.BiometricAuthenticator
import chat.messages.ContactInfoRepository
import chat.messages.MessageQueries
import chat.messages.MessageRepository
import chat.messages.MessageWriter
import com.taldelia.nobluetick.core.shared.data.dataSource.GeneralDataStore
import com.taldelia.nobluetick.core.shared.data.database.core.ContactsBitmapsDatabase
import host.HostActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import tallaTec.ColorsGenerator

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LockedChatsViewModelTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val db = ContactsBitmapsDatabase(app)
    private lateinit var viewModel: LockedChatsViewModel

    @Before
    fun lockAnnAndOpenTheList() {
        // The writes run on Dispatchers.IO and block until done, so the rows exist before the view
        // model is built.
        runBlocking(Dispatchers.IO) {
            MessageWriter(db.messageDao()).insertMessage(ChatMessage("a1", "com.whatsapp", "Ann", "secret", 1, null, null, null))
            MessageWriter(db.messageDao()).insertMessage(ChatMessage("b1", "com.whatsapp", "Bob", "hello", 2, null, null, null))
            ContactInfoRepository(db.contactInfoDao()).toggleHidden("Ann", "com.whatsapp", null) { }
        }
        // A device with a screen lock and an enrolled biometric, as the prompt needs.
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setIsDeviceSecure(true)
        // setCanAuthenticate(true) makes the shadowed BiometricManager report that biometric
        // authentication is available.
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        // The tracker is registered before HostActivity is built, so it is already in place when
        // the activity is created. The same tracker is handed to BiometricAuthenticator below.
        val tracker = MainActivityTracker(app).apply { register() }
        // setup drives the activity through create, start and resume, so a resumed activity exists
        // before the view model is made.
        Robolectric.buildActivity(HostActivity::class.java).setup()
        viewModel = LockedChatsViewModel(
            MessageQueries(db.messageDao()),
            ContactInfoRepository(db.contactInfoDao()),
            ChatListStateGenerator(app, ChatAppHelper(app), ContactTripleMapper(), app.resources, ColorsGenerator()),
            GeneralDataStore(app),
            LockPreferences(app),
            MessageRepository(db.messageDao(), db.cleanupDao()),
            BiometricAuthenticator(tracker, CoroutineScope(Dispatchers.Main))
        )
        // unlock runs in setup, so each test starts after unlock was requested and only decides
        // how the prompt ends.
        viewModel.unlock()
        settle()
    }

    @After
    fun close() {
        // Queued main-looper work is drained before the database closes, so none of it runs
        // against a closed database.
        drainMainLooper()
        db.close()
    }

    @Test
    fun lockedContactsChatsShowOnlyAfterASuccessfulPrompt() {
        // Before any prompt succeeds, the list is empty even though Ann's message is stored.
        assertTrue(viewModel.chatItems().value.isEmpty())

        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        settle()

        // Only a1 appears. Bob's b1 is absent because toggleHidden was called for Ann alone.
        assertEquals(listOf("a1"), viewModel.chatItems().value.map { it.messageId })
    }

    @Test
    fun cancelledPromptShowsNothing() {
        ShadowBiometricPrompt.cancelCurrentSession()
        settle()

        // After a cancel, the list stays empty.
        assertTrue(viewModel.chatItems().value.isEmpty())
    }

    /** Lets the database flows and the main-thread collectors run. */
    private fun settle() = repeat(30) {
        // idle runs the main-looper tasks queued so far, and the 20 ms sleep gives other
        // dispatcher threads time to post results. Thirty rounds give about 600 ms in total.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
