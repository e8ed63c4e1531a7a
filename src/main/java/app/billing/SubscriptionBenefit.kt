/*
 * Pairs a UiText title with an Int icon resource for one subscription benefit.
 */
package app.billing

import app.chat3.UiText

data class SubscriptionBenefit(
    val title: UiText,
    val iconRes: Int
)
