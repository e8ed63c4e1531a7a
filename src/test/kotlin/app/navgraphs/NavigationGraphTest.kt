/*
 * Hosts the app's MainNavigationGraph under a controller provided through LocalNavController, as
 * the graph's screens read it from there. The test navigates through a series of routes and checks
 * the destination each one lands on. Several pairs expect a class other than the one navigated to:
 * SettingsGraph ends on SettingsRootRoute and Wallpaper on AboutItemRoute, for example. stopApp
 * runs after the test.
 */
package app.navgraphs

import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.media.MediaType
import app.navigation.AppDestination
import app.navigation.LocalNavController
import mediafilter.MediaTimeRangeFilter
import mediafilter.SortingCriteria
import statuses.data.StatusesTab
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import testing.stopApp
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
/** Under the app's own Application and Koin graph, each route opens its screen. */
class NavigationGraphTest {
    @get:Rule
    val composeRule = createAndroidComposeRule<ComponentActivity>()

    @After
    fun stop() = stopApp()

    @Test
    fun everyRouteAndTargetOpensItsScreen() {
        lateinit var nav: NavHostController
        composeRule.setContent {
            nav = rememberNavController()
            CompositionLocalProvider(LocalNavController provides nav) {
                MainNavigationGraph(startDestination = AppDestination.HomeRoute)
            }
        }
        // Navigates on the UI thread once idle and waits for composition; the failure message
        // pairs the requested route with the route actually reached.
        fun go(route: AppDestination, expected: kotlin.reflect.KClass<*>) {
            composeRule.runOnIdle { nav.navigate(route) }
            composeRule.waitForIdle()
            assertTrue("$route -> ${nav.currentDestination?.route}", nav.currentDestination!!.hasRoute(expected))
        }
        go(AppDestination.ChatRoute("t1"), AppDestination.ChatRoute::class)
        // values().first() picks whatever constant comes first, and Custom(1L, 2L) passes a filter
        // that carries values through the route arguments.
        go(AppDestination.BackupRoute("content://x", 0, MediaType.values().first(), MediaTimeRangeFilter.Custom(1L, 2L), SortingCriteria.values().first()), AppDestination.BackupRoute::class)
        go(AppDestination.TimeRangeRoute(StatusesTab.values().first(), "u"), AppDestination.TimeRangeRoute::class)
        // For these objects, the destination reached is the right-hand route class, not the object
        // navigated to.
        go(AppDestination.SettingsGraph, AppDestination.SettingsRootRoute::class)
        go(AppDestination.Wallpaper, AppDestination.AboutItemRoute::class)
        go(AppDestination.Themes, AppDestination.ThemeRoute::class)
        go(AppDestination.AutoDeleteSettings, AppDestination.BackupSettingsRoute::class)
        go(AppDestination.ChangeChatAppSelection, AppDestination.ChangeSelectionRoute::class)
        // popUpTo(Home) pops the back stack down to Home before FooterRoute is pushed.
        composeRule.runOnIdle { nav.navigate(AppDestination.FooterRoute) { popUpTo(AppDestination.Home) } }
        composeRule.waitForIdle()
        assertTrue(nav.currentDestination!!.hasRoute(AppDestination.FooterRoute::class))
        // The cleanup screen returns to the chats home once the (empty) store is cleaned.
        go(AppDestination.MediaDatesRoute("1", "x"), AppDestination.MediaDatesRoute::class)
        // go only confirms arrival on MediaDatesRoute; the screen then leaves on its own, so
        // HomeRoute is polled for up to 5 seconds.
        composeRule.waitUntil(5000) { nav.currentDestination!!.hasRoute(AppDestination.HomeRoute::class) }
    }
}
