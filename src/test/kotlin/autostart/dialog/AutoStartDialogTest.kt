/*
 * The manufacturer and the store flag are set in init so they are in place before the rule
 * launches ComposeMainActivity. The test disconnects a directly created listener to raise the
 * dialog, then clicks its confirm button. It expects the com.miui auto-start activity to start and
 * the store's show flag to turn false. One more drop must not bring the dialog back.
 */
package autostart.dialog

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.R
import app.preferences.GeneralDataStore2
import com.taldelia.nobluetick.activities.ComposeMainActivity
import com.taldelia.nobluetick.services.MyNLS
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import testing.stopApp

/** After three listener drops on a Xiaomi, "Open settings" opens its auto-start screen and the dialog stays closed. */
@RunWith(RobolectricTestRunner::class)
class AutoStartDialogTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val store = GeneralDataStore2(app)

    init {
        // Read when the main activity starts, so set before the rule launches it.
        ShadowBuild.setManufacturer("Xiaomi")
        // The show flag starts as true, and the confirm click is expected to turn it false.
        runBlocking { store.setShowAutoStartDialog(true) }
    }

    @get:Rule
    val composeRule = createAndroidComposeRule<ComposeMainActivity>()

    @After
    fun stop() = stopApp()

    @Test
    fun openSettingsOpensTheBrandScreenAndClosesTheDialogForGood() {
        val listener = Robolectric.buildService(MyNLS::class.java).create().get()
        // The listener is disconnected three times, the number of drops the class comment names.
        repeat(3) { listener.onListenerDisconnected() }
        val open = app.getString(R.string.auto_start_dialog_confirm)
        composeRule.waitUntil(5000) { composeRule.onAllNodesWithText(open).fetchSemanticsNodes().isNotEmpty() }

        composeRule.onNodeWithText(open).performClick()
        assertEquals("com.miui.permcenter.autostart.AutoStartManagementActivity", shadowOf(app).nextStartedActivity.component?.className)
        // Each round idles the main looper so the click's store write can finish, then reads the
        // first value of showDialogFlow until it is false.
        composeRule.waitUntil(5000) { shadowOf(Looper.getMainLooper()).idle(); !runBlocking { store.showDialogFlow().first() } }
        // A fourth drop comes after the flag is cleared. The sleep and waitForIdle give any
        // reaction time to reach the UI before the absence check.
        listener.onListenerDisconnected()
        Thread.sleep(300)
        composeRule.waitForIdle()
        composeRule.onNodeWithText(open).assertDoesNotExist()
    }
}
