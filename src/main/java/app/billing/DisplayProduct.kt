package app.billing

import com.android.billingclient.api.ProductDetails

/**
 * Display model for a billing product.
 */
data class DisplayProduct(
    val productDetails: ProductDetails,
    val displayText: String,
    val extraText: String
)
