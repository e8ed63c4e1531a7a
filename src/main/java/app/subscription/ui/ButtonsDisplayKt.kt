/*
 * Lays out one subscription button per product, choosing each button by product id, and reports a
 * tap by passing that product to the caller's onItemClicked through a private handler for each
 * kind.
 */
package app.subscription.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import app.billing.DisplayProduct
import app.ui.commons.VerticalSpace

@Composable
fun ButtonsDisplay(
    list: List<DisplayProduct>,
    onItemClicked: (DisplayProduct) -> Unit
) {
    for (item in list) {
        // Only the three listed ids get a button, yet every item still gets the 16dp spacer below.
        // The 7d trial id alone adds its extraText at half opacity under its button.
        when (item.productDetails.productId) {
            "nobluetick_monthly_0d_trial" -> SubscriptionButton(item.displayText) {
                onMonthlyClick(onItemClicked, item)
            }
            "nobluetick_yearly_0d_trial" -> SubscriptionButton(item.displayText) {
                onYearlyClick(onItemClicked, item)
            }
            "nobluetick_yearly_7d_trial" -> {
                SubscriptionButton(item.displayText) {
                    onTrialClick(onItemClicked, item)
                }
                Text(text = item.extraText, modifier = Modifier.alpha(0.5f), style = MaterialTheme.typography.bodySmall)
            }
        }
        VerticalSpace(leadingSpace = 16.dp)
    }
}

/**
 * All three handlers forward the item unchanged, so every kind reaches the caller in the same way.
 */
private fun onMonthlyClick(
    onItemClicked: (DisplayProduct) -> Unit,
    item: DisplayProduct
) {
    onItemClicked(item)
}

private fun onYearlyClick(
    onItemClicked: (DisplayProduct) -> Unit,
    item: DisplayProduct
) {
    onItemClicked(item)
}

private fun onTrialClick(
    onItemClicked: (DisplayProduct) -> Unit,
    item: DisplayProduct
) {
    onItemClicked(item)
}
