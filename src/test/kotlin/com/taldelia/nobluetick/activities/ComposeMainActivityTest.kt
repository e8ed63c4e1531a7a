package com.taldelia.nobluetick.activities

import android.Manifest
import android.app.NotificationManager
import android.content.ComponentName
import android.os.PowerManager
import android.provider.Settings
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import app.R
import app.bubble.NotificationHelper
import app.chatui.NavDrawerOpenRequest
import com.taldelia.nobluetick.services.MyNLS
import org.junit.After
import org.junit.Assert.assertEquals
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.junit.Rule
import testing.laterStart
import testing.stopApp
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The launcher activity opens under the app's own Application and shows its main window. */
@RunWith(RobolectricTestRunner::class)
// Tall enough for the whole drawer and settings list.
@Config(qualifiers = "h1600dp")
class ComposeMainActivityTest {
    @get:Rule(order = 0)
    val later = laterStart()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<ComposeMainActivity>()

    @After
    fun stop() = stopApp()

    private fun text(id: Int) = composeRule.activity.getString(id)

    private fun waitFor(text: String) = composeRule.waitUntil(5000) {
        composeRule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    private fun tap(text: String) {
        waitFor(text)
        composeRule.onNodeWithText(text).performClick()
    }

    private fun openDrawer() = composeRule.runOnIdle { NavDrawerOpenRequest.setRequested(true) }

    private fun openDrawerItem(title: Int) {
        openDrawer()
        tap(text(title))
    }

    /** A later start opens on the chats, not on the onboarding. */
    @Test
    fun mainWindowOpensWithTheChatsHomeAndItsDrawer() {
        composeRule.waitForIdle()
        val appName = composeRule.activity.getString(R.string.app_name)
        openDrawer()
        waitFor(appName)
        composeRule.onAllNodes(hasText(text(R.string.onboarding_read_title))).assertCountEquals(0)
    }

    /** The settings' Permissions row opens the permissions page made for the settings. */
    @Test
    fun settingsPermissionsRowOpensThePermissionsPage() {
        openDrawerItem(R.string.settings)
        tap(text(R.string.settings_permissions))
        waitFor(text(R.string.permission_settings_info_text))
    }

    /** The settings' Permissions row reports a missing permission while notifications are denied. */
    @Test
    fun settingsPermissionsRowReportsDeniedNotifications() {
        val app = composeRule.activity.application
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners", ComponentName(app, MyNLS::class.java).flattenToString())
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        // On a device the shown window brings the process to the front, where settings re-read access.
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).currentState = Lifecycle.State.RESUMED
        openDrawerItem(R.string.settings)
        waitFor(text(R.string.settings_permissions))
        composeRule.waitForIdle()
        composeRule.onAllNodes(hasText(text(R.string.settings_permissions_missing))).assertCountEquals(1)
    }

    /** The settings' About row opens the about screen. */
    @Test
    fun settingsAboutRowOpensTheAboutScreen() {
        openDrawerItem(R.string.settings)
        tap(text(R.string.settings_about))
        waitFor(text(R.string.developed_by))
    }

    /** The battery prompt's button opens the exemption screen once, not again when its window is recreated. */
    @Test
    fun batteryPromptOpensTheExemptionScreenOnce() {
        composeRule.waitForIdle()
        val app = composeRule.activity.application
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        GlobalContext.get().get<NotificationHelper>().showBatteryOptimizationNotification()
        val prompt = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(107)
        val open = prompt.actions.map { shadowOf(it.actionIntent).savedIntent }.single { it.action == "launch_battery_optimization_action" }
        fun exemptionScreensStarted() = generateSequence { shadowOf(app).nextStartedActivity }.count { it.dataString == "package:${app.packageName}" }
        exemptionScreensStarted()

        val window = Robolectric.buildActivity(ComposeMainActivity::class.java, open).setup()
        assertEquals(1, exemptionScreensStarted())
        window.recreate()
        assertEquals(0, exemptionScreensStarted())
        window.pause().stop().destroy()
    }
}
