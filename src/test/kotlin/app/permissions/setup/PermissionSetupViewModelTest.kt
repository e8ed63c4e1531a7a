/*
 * Drives PermissionSetupViewModel through its notification-access and battery-optimization rows.
 * Returning to the app refreshes the rows to not granted and unchecked. The two actions start the
 * listener settings screen or raise the battery prompt. Once the Robolectric shadows grant
 * listener access and the battery exemption, a second return shows granted and checked.
 * returnToTheApp moves the process lifecycle so ON_RESUME fires again, and waitFor polls while
 * idling the main looper, since the rows update asynchronously.
 */
package app.permissions.setup

import testing.drainMainLooper
import org.junit.After

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.test.core.app.ApplicationProvider
import app.batteryopt.BatteryOptimizationUtils
import app.chatui.AppIntentHelper
import app.cleanup.RemoteConfigFetcher
import app.permission.NotificationListenerChecker
import app.preferences.InterstitialSettings
import app.resources.StringResources
import autostart.dialog.AutoStartPermissionManager
import com.taldelia.nobluetick.services.MyNLS
import io.MenuAction
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PermissionSetupViewModelTest {
    @After
    fun drainQueuedWork() = drainMainLooper()


    private suspend fun waitFor(condition: () -> Boolean) = withTimeout(5_000) {
        // Each round idles the main looper, then suspends 10 ms; withTimeout throws after 5
        // seconds.
        while (!condition()) { shadowOf(Looper.getMainLooper()).idle(); delay(10) }
    }

    /** The user comes back to the app: the process lifecycle passes through ON_RESUME. */
    private fun returnToTheApp() {
        val registry = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // Dropping to CREATED first is required: setting RESUMED when already resumed dispatches
        // no ON_RESUME.
        registry.currentState = Lifecycle.State.CREATED
        registry.currentState = Lifecycle.State.RESUMED
    }

    @Test
    fun missingAccessOpensItsSettingsAndShowsGrantedOnceTheHostGrantsIt() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val vm = PermissionSetupViewModel(BatteryOptimizationUtils(app), NotificationListenerChecker(app), AutoStartPermissionManager(app), AppIntentHelper(app, RemoteConfigFetcher(InterstitialSettings(app))))
        // Looks up the current row for an action, or null while the menu has no such item.
        fun row(action: MenuAction) = vm.menuItemsFlow.value.firstOrNull { it.action == action }
        // the screen asks for POST_NOTIFICATIONS once
        assertEquals(true, vm.autoStartPrompt.value)
        returnToTheApp()
        waitFor { row(MenuAction.OpenNotificationAccessSetting)?.summaryTextRes == StringResources.permissionNotGranted }
        // A fresh Robolectric PowerManager does not exempt the app, so the battery row is
        // unchecked.
        assertEquals(false, row(MenuAction.IgnoreBatteryOptimization)?.isChecked)

        vm.onAction(MenuAction.OpenNotificationAccessSetting)
        // The settings screen is read from the application's started-activity queue.
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(app).nextStartedActivity.action)
        vm.onAction(MenuAction.IgnoreBatteryOptimization)
        // The battery action raises a prompt flag and does not start an activity here.
        assertEquals(true, vm.batteryPrompt.value)

        // Puts MyNLS's flattened component name into the enabled_notification_listeners secure
        // setting, marking it as an enabled listener.
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners",
            ComponentName(app, MyNLS::class.java).flattenToString())
        // The shadow PowerManager now reports the package as exempt from battery optimization.
        shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager).setIgnoringBatteryOptimizations(app.packageName, true)
        returnToTheApp()
        // Both rows must update after the second resume before the wait ends.
        waitFor {
            row(MenuAction.OpenNotificationAccessSetting)?.summaryTextRes == StringResources.permissionGranted &&
                row(MenuAction.IgnoreBatteryOptimization)?.isChecked == true
        }
    }
}
