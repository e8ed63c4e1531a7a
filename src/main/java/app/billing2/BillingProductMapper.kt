/*
 * Turns queried subscription ProductDetails into DisplayProduct entries with localized texts.
 * mapProducts finds the three known plans by id, builds a yearly-versus-monthly savings line with
 * formatYearlySavings, and then picks a description and extra text for each product by its id.
 * Prices come from getFormattedPrice, which reads one offer's pricing phase and falls back to an
 * empty string.
 */
package app.billing2

import android.content.Context
import app.billing.DisplayProduct
import com.android.billingclient.api.ProductDetails
import app.resources.StringResources

class BillingProductMapper(private val context: Context) {

    fun mapProducts(products: List<ProductDetails>): List<DisplayProduct> {

        // Each lookup is null when the query returned no product with that id; if an id appears
        // twice, the first match wins.
        val monthlyBase = products.firstOrNull { it.productId == "nobluetick_monthly_0d_trial" }
        val yearlyBase = products.firstOrNull { it.productId == "nobluetick_yearly_0d_trial" }
        val yearlyTrial = products.firstOrNull { it.productId == "nobluetick_yearly_7d_trial" }

        yearlyTrial?.subscriptionOfferDetails?.forEachIndexed { index, plan ->
            logLazy {"at index  $index of details"}
            plan?.pricingPhases?.pricingPhaseList?.forEachIndexed { index, pricingphase ->
                logLazy { "at index $index of phased, price: ${pricingphase.formattedPrice}"}
            }
        }

        // The savings line needs both base plans; without them the yearly base plan gets an empty
        // extra text.
        val yearlySavings = if (yearlyBase != null && monthlyBase != null) {
            formatYearlySavings(monthlyBase, yearlyBase)
        } else ""

        // The output keeps the input order and size, and an unknown id gets an empty description
        // and extra text.
        return products.map { product ->
            val desc = when (product.productId) {
                "nobluetick_yearly_0d_trial" -> context.getString(
                    StringResources.yearlyPlanDescription,
                    getNameAndPrice(product).second
                )

                "nobluetick_monthly_0d_trial" -> context.getString(
                    StringResources.monthlyPlanDescription, getNameAndPrice(product).second
                )

                "nobluetick_yearly_7d_trial" -> context.getString(StringResources.yearlyTrialDescription)
                else -> ""
            }

            // The monthly plan always gets empty extra text.
            val extra = when (product.productId) {
                "nobluetick_yearly_0d_trial" -> yearlySavings
                "nobluetick_yearly_7d_trial" ->
                    context.getString(
                        StringResources.yearlyTrialPriceInfo,
                        getFormattedPrice(product)
                    )

                else -> ""
            }

            DisplayProduct(productDetails = product, displayText = desc, extraText = extra)
        }
    }

    fun formatYearlySavings(
        monthly: ProductDetails,
        yearly: ProductDetails
    ): String {
        // Takes the first pricing phase of the first offer, or null if any level is missing.
        val monthlyPhase =
            monthly.subscriptionOfferDetails?.getOrNull(0)?.pricingPhases?.pricingPhaseList?.getOrNull(0)
        val yearlyPhase =
            yearly.subscriptionOfferDetails?.getOrNull(0)?.pricingPhases?.pricingPhaseList?.getOrNull(0)

        if (yearlyPhase != null && monthlyPhase != null) {
            val currency = monthlyPhase.priceCurrencyCode

            // Micros are divided by 12 as integers before scaling. For example, 59_990_000 / 12 =
            // 4_999_166, giving 4.999166; with a 9.99 monthly price, saved = 49.
            val yearlyMon: Double = (yearlyPhase.priceAmountMicros / 12).toDouble() / 1_000_000
            // Unlike the yearly value, the monthly micros are divided as a Double, so no fraction
            // is dropped.
            val monthlyB: Double = monthlyPhase.priceAmountMicros / 1_000_000.0
            // Percentage of the monthly price saved by paying yearly
            val saved = ((1 - yearlyMon / monthlyB) * 100).toInt()
            // toInt truncates the percentage toward zero, so 49.96 becomes 49. It is passed as a
            // String after the currency code and the per-month price.
            return context.getString(app.R.string.yearly_savings_comparison, currency, yearlyMon, saved.toString())
        }

        return ""
    }

    fun getNameAndPrice(details: ProductDetails): Pair<String, String> {
        val name: String = details.name
        val price = getFormattedPrice(details)
        return name to price
    }


    /**
     * The defaults read the first phase of the first offer; a null offer list or an out-of-range
     * index gives an empty string.
     */
    fun getFormattedPrice(details: ProductDetails, offerIndex: Int = 0, phaseIndex: Int = 0): String {
        return details.subscriptionOfferDetails?.getOrNull(offerIndex)?.pricingPhases?.pricingPhaseList
            ?.getOrNull(phaseIndex)?.formattedPrice.orEmpty()
    }

    // Logging is disabled; the message is never evaluated.
    fun logLazy(message: () -> String) {}
}
