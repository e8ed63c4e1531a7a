package app.flavors

import androidx.compose.runtime.Composable
import app.subscription.ui.SubscriptionScreen

/**
 * What differs between the app's flavours: this flavour sells Pro through Play subscriptions.
 */
class FlavorsFeatures {
    @Composable
    fun subscriptionScreenUi() {
        SubscriptionScreen()
    }

    /**
     * Billing clients here are owned by their users (PurchaseViewModel, BillingHelper), which end
     * their own connections; this flavour keeps none open to close.
     */
    fun disconnectBilling() {}
}
