/*
 * Three separate loading flags for a reward interstitial, all false by default.
 */
package rewards

data class RewardInterstitialUiCase(
    val successLoading: Boolean = false,
    val isLoading: Boolean = false,
    val failedToLoad: Boolean = false,
)
