/*
 * Builds PermissionsViewModel on a repository of the real checkers for notification access, the
 * notification permission and battery optimization. It checks that the three rows start unchecked
 * and the page hidden. It then grants each one as the system would after the user allows it,
 * through the secure setting, the shadow application and the shadow PowerManager.
 * refreshPermissions comes after all three grants, and every row must then be checked and the page
 * visible.
 */
package onboarding2

import testing.drainMainLooper
import org.junit.After

import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.os.PowerManager
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import app.batteryopt.BatteryOptimizationUtils
import app.permission.NotificationAccessChecker
import app.permission.NotificationPermissionHelper
import app.permission.NotificationPrefs
import app.preferences.GeneralDataStore2
import app.setup.MainActivityTracker
import com.taldelia.nobluetick.services.MyNLS
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import permissions.PermissionsRepository

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PermissionsViewModelTest {
    @After
    fun drainQueuedWork() = drainMainLooper()


    @Test
    fun eachMissingGrantShowsUncheckedUntilTheHostGrantsIt() {
        val app: Application = ApplicationProvider.getApplicationContext()
        val repository = PermissionsRepository(
            NotificationAccessChecker(app),
            NotificationPermissionHelper(app, MainActivityTracker(app), NotificationPrefs(app)),
            BatteryOptimizationUtils(app),
        )
        val vm = PermissionsViewModel(repository, GeneralDataStore2(app))
        // One row for each of the three grants the repository checks.
        assertEquals(3, vm.permissionItems.value.size)
        assertTrue(vm.permissionItems.value.none { it.isChecked })
        // Starts false while nothing is granted, and must be true below once all three are
        // granted.
        assertFalse(vm.pageVisible.value)

        // what the host does once the user allows each one
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners",
            ComponentName(app, MyNLS::class.java).flattenToString())
        // Grants the runtime notification permission on the shadow application, as a user's
        // "Allow" would.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager)
            .setIgnoringBatteryOptimizations(app.packageName, true)
        // Rereads the three grants after the host has changed them.
        vm.refreshPermissions()

        assertTrue(vm.permissionItems.value.all { it.isChecked })
        assertTrue(vm.pageVisible.value)
    }
}
