/*
 * Composes MyModalNavDrawerUi around a NavHost with two destinations. The test asks the drawer to
 * open through NavDrawerOpenRequest, taps "Locked chats" and checks that navigation reached
 * ProfileRoute. The drawer's view model comes from a Koin module that is started before each test
 * and stopped after it, built from real data stores on the Robolectric application. The controller
 * is provided through LocalNavController, so the drawer's item action drives the same controller
 * the test inspects.
 */
package app.navdrawer.ui

import testing.drainMainLooper

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.material3.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import app.batteryopt.BatteryOptimizationUtils
import app.chatui.AppIntentHelper
import app.chatui.NavDrawerOpenRequest
import app.cleanup.RemoteConfigFetcher
import app.navigation.AppDestination
import app.navigation.LocalNavController
import app.navigation2.NavDrawerViewModel
import app.permission.NotificationAccessChecker
import app.permission.NotificationPermissionHelper
import app.permission.NotificationPrefs
import app.preferences.GeneralDataStore2
import app.preferences.InterstitialSettings
import app.receivedstate.CriteriaDataStore
import app.setup.MainActivityTracker
import app.setup.SetupStatusChecker
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import repository.GetNavDrawerItemsRepo
import repository.ObserveNotificationStateRepo
import repository.OnNavItemActionRepo
import usecase.GetNavDrawerItemsUseCase
import usecase.NavItemActionUseCase
import usecase.ObserveNotificationStateUseCase

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ModalNavDrawerTest {
    @get:Rule
    val composeRule = createAndroidComposeRule<ComponentActivity>()

    @Before
    fun koin() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        startKoin {
            modules(module {
                // This single is the NotificationPermissionHelper that the get() calls further
                // down resolve by type.
                single { NotificationPermissionHelper(app, MainActivityTracker(app), NotificationPrefs(app)) }
                single { SetupStatusChecker(BatteryOptimizationUtils(app), NotificationAccessChecker(app), get()) }
                viewModel {
                    // Both stores are created per view model and shared by the three use cases, so
                    // state read by one is written by the others.
                    val general2 = GeneralDataStore2(app)
                    val criteria = CriteriaDataStore(app)
                    val intents = AppIntentHelper(app, RemoteConfigFetcher(InterstitialSettings(app)))
                    // The first get() resolves the permission helper single, the same first
                    // argument NavDrawerViewModelTest passes directly.
                    NavDrawerViewModel(
                        get(),
                        ObserveNotificationStateUseCase(ObserveNotificationStateRepo(general2, criteria)),
                        GetNavDrawerItemsUseCase(GetNavDrawerItemsRepo(general2, criteria)),
                        NavItemActionUseCase(OnNavItemActionRepo(app, general2, criteria, get(), intents)),
                    )
                }
            })
        }
    }

    @After
    fun stop() {
        // Queued main-thread work runs while the Koin definitions it may resolve still exist;
        // stopKoin comes second.
        drainMainLooper()
        stopKoin()
    }

    @Test
    fun drawerOpensOnRequestAndAnItemOpensItsScreen() {
        lateinit var nav: NavHostController
        composeRule.setContent {
            // rememberNavController works only inside composition, so the controller is captured
            // into nav for the assertions.
            nav = rememberNavController()
            CompositionLocalProvider(LocalNavController provides nav) {
                MyModalNavDrawerUi {
                    NavHost(nav, startDestination = AppDestination.HomeRoute) {
                        composable<AppDestination.HomeRoute> { Text("home") }
                        // ProfileRoute renders "locked chats screen", whose text confirms the
                        // destination's content and not only its route.
                        composable<AppDestination.ProfileRoute> { Text("locked chats screen") }
                    }
                }
            }
        }
        // The request is set once composition is idle, so the drawer is already composed when the
        // flag changes.
        composeRule.runOnIdle { NavDrawerOpenRequest.setRequested(true) }
        composeRule.waitUntil(5000) {
            // The drawer opens asynchronously, so the label's node count is polled for up to 5
            // seconds.
            composeRule.onAllNodesWithTextCount("Locked chats") > 0
        }
        composeRule.onNodeWithText("Locked chats").performClick()
        composeRule.waitForIdle()
        // hasRoute compares the current destination against the route class.
        assertTrue(nav.currentDestination!!.hasRoute(AppDestination.ProfileRoute::class))
        composeRule.onNodeWithText("locked chats screen").assertExists()
    }
}

/**
 * Returns a count instead of asserting, so waitUntil can poll without throwing while no node
 * exists yet.
 */
private fun androidx.compose.ui.test.junit4.AndroidComposeTestRule<*, *>.onAllNodesWithTextCount(text: String) =
    onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().size
