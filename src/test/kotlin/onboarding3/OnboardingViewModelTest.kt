/*
 * Builds OnboardingViewModel from the app's real helpers and checks that its pages begin with an
 * onboarding item and end with the selection and permission screens. It then enables MyNLS as a
 * notification listener in the secure setting and calls refreshPermissionState. The NLS row is
 * polled until it is checked, idling the main looper between tries so work posted there runs. The
 * battery optimization row must stay unchecked, since that grant is never given.
 */
package onboarding3

import testing.drainMainLooper
import org.junit.After

import android.app.Application
import android.content.ComponentName
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import app.batteryopt.BatteryOptimizationSettings
import app.batteryopt.BatteryOptimizationUtils
import app.permission.NotificationAccessChecker
import app.permission.NotificationPermissionHelper
import app.permission.NotificationPrefs
import app.permission.PermissionManager
import app.preferences.GeneralDataStore2
import app.setup.MainActivityTracker
import com.taldelia.nobluetick.core.shared.data.dataSource.GeneralDataStore
import com.taldelia.nobluetick.services.MyNLS
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import onboarding.OnboardingStepsProvider
import onboarding.PermissionType
import onboarding.Screen
import onboardingitems.OnboardingItemsBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import permissions.PermissionRepository

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OnboardingViewModelTest {
    @After
    fun drainQueuedWork() = drainMainLooper()


    @Test
    fun pagesEndWithSelectionAndPermissionsAndTheListenerRowFollowsTheHost() = runBlocking {
        val app: Application = ApplicationProvider.getApplicationContext()
        PermissionRepository.initialize(app)
        val vm = OnboardingViewModel(
            NotificationAccessChecker(app), GeneralDataStore2(app), OnboardingItemsBuilder(), GeneralDataStore(app),
            BatteryOptimizationUtils(app), PermissionManager(), OnboardingStepsProvider(),
            NotificationPermissionHelper(app, MainActivityTracker(app), NotificationPrefs(app)), BatteryOptimizationSettings(app),
        )
        val pages = vm.pageItems.value
        assertTrue(pages.first() is Screen.OnBoardingItem)
        // The last two pages, in this order: choosing chat apps, then requesting permissions.
        assertEquals(listOf(Screen.SelectionScreen, Screen.PermissionRequestScreen), pages.takeLast(2))

        // A listener counts as enabled when its flattened component name is stored in this secure
        // setting.
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners",
            ComponentName(app, MyNLS::class.java).flattenToString())
        vm.refreshPermissionState()
        // Fails after five seconds if the row never turns checked. Each pass idles the main looper
        // and then suspends for 10 ms.
        withTimeout(5_000) {
            // A missing NLS row gives null here, which keeps the loop going instead of failing at
            // once.
            while (vm.permissionItems.value.firstOrNull { it.type == PermissionType.NLS }?.isChecked != true) {
                shadowOf(android.os.Looper.getMainLooper()).idle(); delay(10)
            }
        }
        // Only the listener was granted, so the battery row stays unchecked.
        assertEquals(false, vm.permissionItems.value.first { it.type == PermissionType.BatteryOptimization }.isChecked)
    }
}
