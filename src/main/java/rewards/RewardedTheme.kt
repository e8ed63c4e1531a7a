/*
 * Pairs an optional predefined theme with an optional deactivation time, both null by default.
 */
package rewards

import domain.PredefinedTheme

data class RewardedTheme(
    val modelName: PredefinedTheme? = null,
    val deactivationTime: Long? = null,
)
