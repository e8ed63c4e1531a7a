/*
 * Hosts AskForUpgradeDialog as the start destination of a NavHost with one other destination,
 * SplashRoute, which only shows a text. Clicking the button labelled with the subscribe string
 * must leave that text on screen, so the dialog's subscribe action navigates to SplashRoute.
 */
package app.dialogs

import testing.drainMainLooper
import org.junit.After

import androidx.activity.ComponentActivity
import androidx.compose.material3.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.R
import app.navigation.AppDestination
import app.navigation.LocalNavController
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AskForUpgradeDialogTest {
    @After
    fun drainQueuedWork() = drainMainLooper()


    @get:Rule
    val composeRule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun subscribeOpensTheSubscriptionScreen() {
        composeRule.setContent {
            val navController = rememberNavController()
            // The dialog takes no navigation callback, only onDismiss, so the controller reaches
            // it through this composition local.
            CompositionLocalProvider(LocalNavController provides navController) {
                NavHost(navController, startDestination = AppDestination.ThemeRoute) {
                    composable<AppDestination.ThemeRoute> { AskForUpgradeDialog(onDismiss = {}) }
                    composable<AppDestination.SplashRoute> { Text("subscription screen") }
                }
            }
        }

        // The label is read from resources through the activity, so the lookup follows whatever
        // locale the test runs in.
        composeRule.onNodeWithText(composeRule.activity.getString(R.string.subscribe_button_text)).performClick()

        composeRule.onNodeWithText("subscription screen").assertExists()
    }
}
