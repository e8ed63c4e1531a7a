/*
 * Callback contract with two notifications: a BillingErrorType result, and a BillingClient paired
 * with a ProductDetails list.
 */
package app.billing3;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;

import java.util.List;

public interface BillingEventListener {
    void onBillingResult(BillingErrorType updateResult);

    void onPurchasesUpdated(BillingClient billingClient, List<ProductDetails> purchases);
}
