package app.permissions.setup

import android.app.Application
import android.content.Context
import android.os.PowerManager
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import app.batteryopt.BatteryOptimizationUtils
import app.chatui.AppIntentHelper
import app.cleanup.RemoteConfigFetcher
import app.permission.NotificationListenerChecker
import app.permissions.setup.PermissionSetupViewModel
import app.preferences.InterstitialSettings
import autostart.dialog.AutoStartPermissionManager
import io.MenuAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PermissionSetupViewModelTest {
    @Test
    fun rows() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val vm = PermissionSetupViewModel(BatteryOptimizationUtils(app), NotificationListenerChecker(app), AutoStartPermissionManager(app), AppIntentHelper(app, RemoteConfigFetcher(InterstitialSettings(app))))
        assertEquals(true, vm.autoStartPrompt.value)
        Thread.sleep(1000)
        println("ROWS " + vm.menuItemsFlow.value.map { it.action })
        vm.onAction(MenuAction.OpenNotificationAccessSetting)
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(app).nextStartedActivity.action)
        vm.onAction(MenuAction.IgnoreBatteryOptimization)
        assertEquals(true, vm.batteryPrompt.value)
    }
}
