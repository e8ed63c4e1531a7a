/*
 * Checks BatteryOptimizationUtils against Robolectric's PowerManager. The app starts without an
 * exemption, and opening the settings starts the request-exemption screen with a package: URI
 * naming this app. Once the shadow marks the package as ignoring optimisations, the utility
 * reports the exemption.
 */
package app.batteryopt

import testing.drainMainLooper
import org.junit.After

import android.app.Application
import android.content.Context
import android.os.PowerManager
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BatteryOptimizationUtilsTest {
    @After
    fun drainQueuedWork() = drainMainLooper()


    @Test
    fun opensExemptionScreenForThisAppAndSeesTheGrant() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val utils = BatteryOptimizationUtils(app)
        assertFalse(utils.isIgnoringBatteryOptimizations())

        utils.openBatteryOptimizationSettings()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, started.action)
        assertEquals("package:${app.packageName}", started.dataString)

        val power = app.getSystemService(Context.POWER_SERVICE) as PowerManager
        // Sets the grant directly on the shadow, as the system screen would after the user agrees.
        shadowOf(power).setIgnoringBatteryOptimizations(app.packageName, true)
        assertTrue(utils.isIgnoringBatteryOptimizations())
    }
}
