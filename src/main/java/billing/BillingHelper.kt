/*
 * Connects to the Play Billing service, finds active subscription purchases and acknowledges them.
 * connect builds a new BillingClient and starts its connection. The setup result arrives in
 * BillingSetupListener, which holds that client and the caller's PurchaseEventListener. Once setup
 * finishes, the listener queries subscriptions, passes purchased ones to the callback, then
 * acknowledges them through acknowledgePurchases and acknowledgePurchase. Purchase updates that
 * reach the client's own listener go to onPurchasesUpdated, whose body is empty. Debug text is
 * built lazily and logged only while DebugConfig reports enabled.
 */
package billing

import android.content.Context
import android.util.Log
import app.billing3.PurchaseEventListener
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams

object BillingHelper {
    private fun onAcknowledged(billingResult: BillingResult) {}

    /**
     * The params are built before the state check. Any purchase not in PURCHASED state, such as
     * PENDING, returns without a call. A null client also makes no call. The async result goes to
     * onAcknowledged, whose body is empty.
     */
    fun acknowledgePurchase(purchase: Purchase, billingClient: BillingClient?) {
        val acknowledgePurchaseParams = AcknowledgePurchaseParams
            .newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()

        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
            return
        }

        billingClient?.acknowledgePurchase(acknowledgePurchaseParams) { r ->
            onAcknowledged(r)
        }
    }

    /**
     * Each acknowledgement is started without waiting for the previous one, so their results can
     * arrive in any order.
     */
    fun acknowledgePurchases(billingClient: BillingClient, purchasesList: List<Purchase>) {
        for (purchase in purchasesList) {
            acknowledgePurchase(purchase, billingClient)
        }
    }

    private fun startCheckMessage(): String {
        return "start check"
    }

    private fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
    }

    /**
     * Nothing is stored on the object, so each call creates a separate client. That client stays
     * reachable only through its setup listener. Pending purchases are enabled for one-time
     * products.
     */
    fun connect(context: Context, callback: PurchaseEventListener) {
        logDebug { startCheckMessage() }

        val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases -> onPurchasesUpdated(billingResult, purchases) }

        val billingClient = BillingClient
            .newBuilder(context)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()

        val listener = BillingSetupListener(billingClient, callback)
        // startConnection returns at once, and the outcome arrives later in
        // onBillingSetupFinished.
        billingClient.startConnection(listener)
    }

    /**
     * Taking a lambda means the message string is never built while debug output is disabled.
     */
    private fun logDebug(function: () -> String) {
        if (DebugConfig.isEnabled()) {
            Log.d("ac_s_ch", function())
        }
    }

    private class BillingSetupListener(
        private val client: BillingClient, private val callback: PurchaseEventListener
    ) : BillingClientStateListener {
        /**
         * The connection is ended here, and no reconnect is attempted in this class.
         */
        override fun onBillingServiceDisconnected() {
            client.endConnection()
        }

        /**
         * Only subscription purchases are queried. For example, a list of one PURCHASED and one
         * PENDING purchase is reduced to one item before it reaches the callback.
         */
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            logDebug { setupFinishedMessage() }
            val params = QueryPurchasesParams
                .newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
            client.queryPurchasesAsync(params) { result, list ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    logDebug { resultMessage(list) }
                    val purchased = list.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                    // This branch also covers a non-empty list in which no purchase is PURCHASED.
                    if (purchased.isEmpty()) {
                        callback.onConnectionLost()
                    } else {
                        // The callback runs before acknowledgement starts, so it sees the
                        // purchases whatever the acknowledgement result turns out to be.
                        callback.onPurchasesUpdated(purchased)
                        acknowledgePurchases(client, purchased)
                    }
                } else {
                    // On this path the callback is not notified at all.
                    logDebug { notOkMessage() }
                    client.endConnection()
                }
            }
        }

        private fun notOkMessage(): String {
            return "not ok result"
        }

        private fun resultMessage(list: List<Purchase>): String {
            return "OK result, list size: ${list.size}"
        }

        private fun setupFinishedMessage(): String {
            return "billing setup finished"
        }
    }
}
