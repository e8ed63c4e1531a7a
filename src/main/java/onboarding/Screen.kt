/*
 * Sealed set of onboarding screens: selection, resource-backed content pages, and permission
 * request.
 */
package onboarding

sealed interface Screen {
    data object SelectionScreen : Screen
    data class OnBoardingItem(
        val titleRes: Int,
        val subtitlesResList: List<Int>,
        val lottieAnimation: Int,
    ) : Screen

    data object PermissionRequestScreen : Screen
}
