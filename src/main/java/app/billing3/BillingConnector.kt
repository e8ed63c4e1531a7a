/*
 * Builds a Play Billing client, connects it and, once setup succeeds, asks for details of the
 * given products, handing the client and the product list to a BillingEventListener. Control runs
 * from connect through startConnection to the async product query, and both callbacks run later on
 * the billing library's schedule. Setup failures and disconnects go to onBillingResult with a
 * BillingErrorType. Every connect call builds a new client, and the class does not keep it.
 */
package app.billing3

import android.content.Context
import android.util.Log
import billing.DebugConfig
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsResult

class BillingConnector(
    private val context: Context
) {
    /**
     * The message lambda runs only when DebugConfig reports debug mode, so release builds never
     * build the log string.
     */
    private fun logDebug(function: () -> String) {
        if (DebugConfig.isDebug()) {
            Log.d("bil_con_k", function())
        }
    }

    fun connect(
        productsList: List<QueryProductDetailsParams.Product>,
        callback: BillingEventListener,
        purchasesUpdatedListener: PurchasesUpdatedListener
    ) {
        logDebug { startConnectionMessage() }
        // Purchase results from this client go to purchasesUpdatedListener. Pending purchases are
        // enabled only for one-time products, not for subscriptions.
        val billingClient: BillingClient = BillingClient.newBuilder(context)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
            )
            .build()

        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {

                // Only an OK setup code leads to the product query. Any other code ends the flow
                // with BillingResponseCodeNotOK, and no query is made.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    logDebug { billingOkMessage() }

                    val queryProductDetailsParams =
                        QueryProductDetailsParams.newBuilder()
                            .setProductList(
                                productsList
                            )
                            .build()

                    // The callback gets the connected client along with the products, so the
                    // listener can later use that client to launch a purchase flow.
                    billingClient.queryProductDetailsAsync(queryProductDetailsParams) { billingResult3, productDetailsResult ->
                        deliverProductDetails(callback, billingClient, billingResult3, productDetailsResult)
                    }
                } else {
                    logDebug { billingNotOkMessage() }
                    callback.onBillingResult(BillingErrorType.BillingResponseCodeNotOK)
                }
            }

            // No reconnect is attempted here. The listener is told, and it must call connect again
            // to get a working client.
            override fun onBillingServiceDisconnected() {
                logDebug { disconnectedMessage() }
                callback.onBillingResult(BillingErrorType.BillingServiceDisconnected)
            }
        })
    }

    companion object {
        fun startConnectionMessage() = "start connection called"
    }

    private fun billingOkMessage(): String = "billing is Ok"
    private fun billingNotOkMessage(): String = "on error, billing result is not OK"
    private fun disconnectedMessage(): String = "billing disconnected"
    /**
     * Forwards only the client and the product list. The query's own BillingResult is not passed
     * on or checked, so the listener gets the list whatever the query's response code.
     */
    private fun deliverProductDetails(
        callback: BillingEventListener,
        billingClient: BillingClient,
        billingResult: BillingResult,
        productDetailsResult: QueryProductDetailsResult
    ) {
        callback.onPurchasesUpdated(
            billingClient,
            productDetailsResult.productDetailsList
        )
    }
}
