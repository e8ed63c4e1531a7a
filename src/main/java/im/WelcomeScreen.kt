package im

import androidx.compose.runtime.Composable
import app.navigation.LocalNavController
import onboarding2.OnBoardingScreen
import org.koin.androidx.compose.koinViewModel

/** First-run screen of the WelcomeRoute: the onboarding pager. */
@Composable
fun WelcomeScreen() {
    OnBoardingScreen(
        navHostController = LocalNavController.current,
        onBoardingViewModel = koinViewModel(),
    )
}
