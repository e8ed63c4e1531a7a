/*
 * Calls NavDrawerViewModel.onClickAction with toggle, share and rate actions. It checks the
 * effects in the data stores and in the intents started on the Robolectric application.
 * viewModel() builds the view model from real stores and shares the general2 and criteria fields
 * with the assertions, so they read the same stores the actions write. Because those writes happen
 * on other threads, await polls a suspending read while idling the main looper until the value
 * matches or five seconds pass.
 */
package app.navigation2

import testing.drainMainLooper
import org.junit.After

import android.Manifest
import android.content.Intent
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.autodelete.model.NotificationState
import app.chatui.AppIntentHelper
import app.cleanup.RemoteConfigFetcher
import app.navdrawer.NavItemAction
import app.navdrawer.NavItemClickAction
import app.permission.NotificationPermissionHelper
import app.permission.NotificationPrefs
import app.preferences.GeneralDataStore2
import app.preferences.InterstitialSettings
import app.receivedstate.CriteriaDataStore
import app.setup.MainActivityTracker
import com.taldelia.nobluetick.core.shared.data.dataSource.GeneralDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import repository.GetNavDrawerItemsRepo
import repository.ObserveNotificationStateRepo
import repository.OnNavItemActionRepo
import usecase.GetNavDrawerItemsUseCase
import usecase.NavItemActionUseCase
import usecase.ObserveNotificationStateUseCase

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NavDrawerViewModelTest {
    @After
    fun drainQueuedWork() = drainMainLooper()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val general2 = GeneralDataStore2(app)
    private val criteria = CriteriaDataStore(app)

    private fun viewModel(): NavDrawerViewModel {
        // One permission helper goes both to the view model and to the action repository.
        val permission = NotificationPermissionHelper(app, MainActivityTracker(app), NotificationPrefs(app))
        val intents = AppIntentHelper(app, RemoteConfigFetcher(InterstitialSettings(app)))
        return NavDrawerViewModel(
            permission,
            ObserveNotificationStateUseCase(ObserveNotificationStateRepo(general2, criteria)),
            GetNavDrawerItemsUseCase(GetNavDrawerItemsRepo(general2, criteria)),
            NavItemActionUseCase(OnNavItemActionRepo(app, general2, criteria, permission, intents)),
        )
    }

    /** Runs the main looper until [read] gives [expected] (the stores write on other threads). */
    private fun <T> await(expected: T, read: suspend () -> T) {
        // Deadline is 5 seconds from now; the first read happens before any looper idling.
        val end = System.currentTimeMillis() + 5000
        var value = runBlocking { read() }
        while (value != expected && System.currentTimeMillis() < end) {
            // Runs work posted to the main looper, then sleeps 20 ms so background writes can
            // land. A store that updates after 300 ms is seen after about 15 rounds.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            value = runBlocking { read() }
        }
        // Fails with the last value read if the deadline passed without a match.
        assertEquals(expected, value)
    }

    @Test
    fun chatHeadSwitchAsksFreeUsersToUpgradeAndTurnsAnActiveChatHeadOff() {
        val viewModel = viewModel()
        val toggle = NavItemAction.ClickAction(NavItemClickAction.ToggleChatHead)
        // Free user with the chat head off: the toggle should raise the upgrade dialog and leave
        // the switch off.
        runBlocking { GeneralDataStore(app).setPro(false); general2.setChatHeadActivated(false) }
        viewModel.onClickAction(toggle)
        await(true) { viewModel.screenState.value.showAskForUpgradeDialog }
        await(false) { general2.isChatHeadActivated().first() }

        // Pro user with the chat head on: the same toggle turns it off.
        runBlocking { GeneralDataStore(app).setPro(true); general2.setChatHeadActivated(true) }
        viewModel.onClickAction(toggle)
        await(false) { general2.isChatHeadActivated().first() }
    }

    @Test
    fun notificationsSwitchTurnsCapturedMessageNotificationsOffAndOn() {
        // POST_NOTIFICATIONS is granted up front, so the toggle is exercised with notifications
        // permitted.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val viewModel = viewModel()
        val toggle = NavItemAction.ClickAction(NavItemClickAction.ToggleNotifications)
        runBlocking { criteria.setState(NotificationState.AlwaysShow) }
        viewModel.onClickAction(toggle)
        // Each click flips the state: AlwaysShow to NeverShow, then back to AlwaysShow.
        await(NotificationState.NeverShow) { criteria.notificationState().first() }
        viewModel.onClickAction(toggle)
        await(NotificationState.AlwaysShow) { criteria.notificationState().first() }
    }

    /** Share offers the app's store link to other apps; Rate opens its store page. */
    @Test
    fun shareAndRateOpenTheirIntents() {
        val viewModel = viewModel()
        viewModel.onClickAction(NavItemAction.ClickAction(NavItemClickAction.Share))
        // Read without waiting, so the Share action must have started its chooser by the time
        // onClickAction returns.
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the send intent, whose text must contain the app's package name.
        val shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.contains(app.packageName))
        viewModel.onClickAction(NavItemAction.ClickAction(NavItemClickAction.Rate))
        // Rate's intent data carries the package name in its "id" query parameter.
        assertEquals(app.packageName, shadowOf(app).nextStartedActivity.data?.getQueryParameter("id"))
    }
}
