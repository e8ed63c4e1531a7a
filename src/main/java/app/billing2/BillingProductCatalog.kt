/*
 * Holds the fixed list of three subscription product ids queried through Google Play Billing;
 * BillingProductMapper matches on these same id strings, so renaming one here needs the same
 * change there.
 */
package app.billing2

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryProductDetailsParams

object BillingProductCatalog {
    private val products = listOf(
        QueryProductDetailsParams.Product.newBuilder()
            .setProductId("nobluetick_monthly_0d_trial")
            .setProductType(BillingClient.ProductType.SUBS)
            .build(),
        QueryProductDetailsParams.Product.newBuilder()
            .setProductId("nobluetick_yearly_0d_trial")
            .setProductType(BillingClient.ProductType.SUBS)
            .build(),
        QueryProductDetailsParams.Product.newBuilder()
            .setProductId("nobluetick_yearly_7d_trial")
            .setProductType(BillingClient.ProductType.SUBS)
            .build()
    )

    /**
     * Returns the same list instance on every call.
     */
    fun getProducts() = products
}
