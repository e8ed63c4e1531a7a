/*
 * Prepares stored state in init, which runs before the compose rule launches ComposeMainActivity,
 * so the activity starts already due to ask for the measurement opt-in, with the SDK switched off.
 * The test grants the permissions, waits for the Enable button, clicks it and then waits for the
 * SDK's credentials to carry a client id. It finally checks that the menu flag is stored as true
 * and that the button is gone; stopApp tears the app down after each test.
 */
package app.di

import android.Manifest
import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.test.core.app.ApplicationProvider
import app.preferences.GeneralDataStore2
import app.preferences.generalDataStore
import com.taldelia.nobluetick.activities.ComposeMainActivity
import com.taldelia.nobluetick.core.shared.data.dataSource.GeneralDataStore
import com.zalrobex.weplansdk.SdkRepositories
import com.zalrobex.weplansdk.WeplanSdk
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.stopApp

/** The network-measurement opt-in, answered with Enable, turns the SDK on, closes and is remembered. */
@RunWith(RobolectricTestRunner::class)
class WeplanDialogTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    init {
        // The dialog is asked for at start: after the fourth open, with no answer stored yet.
        runBlocking {
            repeat(4) { GeneralDataStore2(app).initialize() }
            app.generalDataStore().edit { it.remove(stringPreferencesKey("sdk_app_state")) }
        }
        // With the SDK off beforehand, a client id that appears later is the effect of the click.
        WeplanSdk.disable(app)
    }

    @get:Rule
    val composeRule = createAndroidComposeRule<ComposeMainActivity>()

    @After
    fun stop() = stopApp()

    @Test
    fun enableTurnsTheSdkOnClosesTheDialogAndIsStored() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        composeRule.waitUntil(5000) { composeRule.onAllNodesWithText("Enable").fetchSemanticsNodes().isNotEmpty() }

        composeRule.onNodeWithText("Enable").performClick()
        val sdk = SdkRepositories.get(app).getCredentialsRepository()
        // Each poll advances the main looper by 200 ms so delayed work can run, and the wait gives
        // up after 5 s.
        composeRule.waitUntil(5000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); sdk.getData().clientId.isNotEmpty() }
        // The first value of getMenuFlagFlow is where the stored answer is read back.
        assertEquals(true, runBlocking { GeneralDataStore(app).getMenuFlagFlow().first() })
        composeRule.onNodeWithText("Enable").assertDoesNotExist()
    }
}
