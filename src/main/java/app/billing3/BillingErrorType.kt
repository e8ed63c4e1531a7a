package app.billing3

/**
 * Why the billing connection gave no product details.
 */
enum class BillingErrorType {
    BillingResponseCodeNotOK,
    BillingServiceDisconnected,
}
