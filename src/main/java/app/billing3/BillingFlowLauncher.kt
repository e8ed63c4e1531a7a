/*
 * Starts a Play purchase flow for one product, using the offer token of the product's first
 * subscription offer. If the product has no subscription offers, or the list is empty, the token
 * stays null and the method returns without launching anything or telling the caller.
 */
package app.billing3

import android.app.Activity
import android.util.Log
import billing.DebugConfig
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails

object BillingFlowLauncher {
    fun launchPurchaseFlow(
        activity: Activity,
        billingClient: BillingClient,
        productDetails: ProductDetails
    ) {
        var token: String? = null
        if (productDetails.subscriptionOfferDetails != null) {
            // getOrNull(0) turns an empty offer list into a null token instead of throwing. Any
            // later offers are ignored.
            val pricingPhases =
                productDetails.subscriptionOfferDetails!!.getOrNull(0)?.offerToken
            token = pricingPhases
        }
        if (DebugConfig.isDebug()) {
            Log.d("billing_flow", "token: $token")
        }

        // Without a token no flow is launched, so products that lack subscription offers never
        // reach launchBillingFlow here.
        if (token != null) {
            val productDetailsParamsList = listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .setOfferToken(token)
                    .build()
            )
            val billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build()
            billingClient.launchBillingFlow(activity, billingFlowParams)
        }
    }
}
