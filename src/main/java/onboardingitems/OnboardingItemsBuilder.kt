package onboardingitems

import app.R
import onboarding.Screen

/**
 * The first-run pages in order: the intro pages, the chat-app selection, and the permissions page
 * unless everything it asks for is already granted.
 */
class OnboardingItemsBuilder {

    fun build(permissionsGranted: Boolean): List<Screen> = buildList {
        add(
            Screen.OnBoardingItem(
                titleRes = R.string.onboarding_read_title,
                subtitlesResList = listOf(R.string.onboarding_read_text),
                lottieAnimation = R.raw.check_animation,
            )
        )
        add(
            Screen.OnBoardingItem(
                titleRes = R.string.onboarding_keep_title,
                subtitlesResList = listOf(R.string.onboarding_keep_text, R.string.onboarding_keep_text_2),
                lottieAnimation = R.raw.check_animation,
            )
        )
        add(Screen.SelectionScreen)
        if (!permissionsGranted) add(Screen.PermissionRequestScreen)
    }
}
