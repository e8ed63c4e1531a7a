/*
 * Connects to the billing service as soon as it is created and exposes the product list,
 * connection status, benefit list and a derived empty flag as read-only StateFlows. Connector
 * callbacks feed the flows: a connection error goes through updateConnectionStatus, and a product
 * list goes through processProductDetails. Purchase results come back through the trailing lambda,
 * which shows a snackbar, acknowledges each purchase and marks the user as pro. The BillingClient
 * is shared between these paths: processProductDetails stores it, and acknowledgement reads it
 * later.
 */
package app.purchase

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.DisplayProduct
import app.billing.SubscriptionBenefit
import app.billing2.BillingProductCatalog
import app.billing2.BillingProductMapper
import app.billing3.BillingConnector
import app.billing3.BillingErrorType
import app.billing3.BillingEventListener
import app.chatui.AppIntentHelper
import com.taldelia.nobluetick.core.shared.data.dataSource.GeneralDataStore
import app.ui.events.SnackBarEvent
import app.ui.events.showSnackBar
import app.resources.Drawables
import app.resources.StringResources
import app.chat3.UiText
import billing.BillingHelper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class PurchaseViewModel(private val displayListCreator: BillingProductMapper,
                        private val generalDatastoreFromPrefs: GeneralDataStore,
                        private val subscriptionConnection: BillingConnector,
                        private val menuActions: AppIntentHelper
                       ) : ViewModel() {
    
    /**
     * Stays null until processProductDetails runs, so a purchase result that arrives before then
     * is acknowledged with a null client.
     */
    private val billingClientFlow = MutableStateFlow<BillingClient?>(null)
    val billingClientState: StateFlow<BillingClient?> = billingClientFlow.asStateFlow()
    
    private val productDetailsFlow = MutableStateFlow<List<DisplayProduct>>(emptyList())
    val productDetails: StateFlow<List<DisplayProduct>> = productDetailsFlow.asStateFlow()
    
    private val purchaseStatusFlow = MutableStateFlow<UiText?>(null)
    val purchaseStatus: StateFlow<UiText?> = purchaseStatusFlow.asStateFlow()
    
    private val featureListFlow = MutableStateFlow<List<SubscriptionBenefit>>(emptyList())
    val featureList: StateFlow<List<SubscriptionBenefit>> = featureListFlow.asStateFlow()
    
    private val emptyStateFlow = MutableStateFlow(false)
    val emptyState: StateFlow<Boolean> = emptyStateFlow.asStateFlow()
    
    /**
     * observeButtonState starts last, but combine reads the current value of each StateFlow, so
     * values set by earlier calls are still reflected.
     */
    init {
        connectBilling()
        loadFeatureList()
        observeButtonState()
    }
    
    fun connectBilling() {
        subscriptionConnection.connect(
            productsList = BillingProductCatalog.getProducts(),
            callback = object : BillingEventListener {
                override fun onBillingResult(connectionError: BillingErrorType) {
                    updateConnectionStatus(connectionError)
                }
                
                override fun onPurchasesUpdated(client: BillingClient, productsList: List<ProductDetails>) {
                    processProductDetails(client, productsList)
                }
            },
        ) { billingResult, list ->
            logDebug { "p upd list called, list size: ${list?.size}" }
            // A success needs both an OK code and a non-null list. An OK code with a null list
            // falls through to the error snackbar.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && list != null) {
                showSnackBar(SnackBarEvent(UiText.FormattedLogMessage(StringResources.purchaseSuccess)))
                for (purchase in list) {
                    // Every purchase in the list is acknowledged whatever its state, but only
                    // PURCHASED ones set the pro flag, so a pending purchase is acknowledged
                    // without granting pro.
                    BillingHelper.acknowledgePurchase(purchase, billingClientFlow.value)
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        // Each PURCHASED entry launches its own write in viewModelScope, so the
                        // write is tied to this ViewModel's lifetime.
                        viewModelScope.launch { generalDatastoreFromPrefs.setPro(true) }
                    }
                }
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                showSnackBar(SnackBarEvent(UiText.FormattedLogMessage(StringResources.purchaseCanceled)))
            } else {
                showSnackBar(SnackBarEvent(UiText.FormattedLogMessage(StringResources.purchaseError)))
            }
        }
    }
    
    // Debug logging is a no-op.
    private fun logDebug(message: () -> String) {}
    
    fun updateConnectionStatus(errorType: BillingErrorType) {
        // Both error types map to the same message. Any non-null status forces emptyState to
        // false.
        purchaseStatusFlow.value = when (errorType) {
            BillingErrorType.BillingServiceDisconnected -> UiText.FormattedLogMessage(StringResources.billingConnectionError)
            BillingErrorType.BillingResponseCodeNotOK -> UiText.FormattedLogMessage(StringResources.billingConnectionError)
        }
    }
    
    fun observeButtonState() {
        viewModelScope.launch {
            // emptyState is true only while there is no error and no products, for example at
            // start (null, empty). It becomes false once an error is set or at least one product
            // is mapped.
            combine(
                purchaseStatusFlow,
                productDetailsFlow
            ) { purchaseStatus, productDetails ->
                purchaseStatus == null && productDetails.isEmpty()
            }.collectLatest {
                // collectLatest drops work for a superseded pair, so only the newest combination
                // is written.
                emptyStateFlow.value = it
            }
        }
    }
    
    fun loadFeatureList() {
        featureListFlow.value = listOf(
            SubscriptionBenefit(UiText.FormattedLogMessage(StringResources.firstProFeature), Drawables.firstProFeatureIcon),
            SubscriptionBenefit(UiText.FormattedLogMessage(StringResources.secondProFeature), Drawables.secondProFeatureIcon),
            SubscriptionBenefit(UiText.FormattedLogMessage(StringResources.thirdProFeature), Drawables.thirdProFeatureIcon),
            SubscriptionBenefit(UiText.FormattedLogMessage(StringResources.fourthProFeature), Drawables.fourthProFeatureIcon),
            SubscriptionBenefit(UiText.FormattedLogMessage(StringResources.fifthProFeature), Drawables.fifthProFeatureIcon),
            SubscriptionBenefit(UiText.FormattedLogMessage(StringResources.sixthProFeature), Drawables.sixthProFeatureIcon)
        )
    }
    
    fun purchasePro() {
        // Opens a store page for a fixed package id instead of starting a billing flow in the app.
        menuActions.openMarketPage("com.example.app.pro")
    }
    
    /**
     * The comparator's arguments are swapped, so sorting is descending. For example, 9990000
     * micros comes before 4990000. compareValues treats null as smallest, so products without a
     * first-offer price end up last.
     */
    fun processProductDetails(client: BillingClient, list: List<ProductDetails>) {
        logDebug { "on ready, list size: ${list.size}" }
        // Sorted by the price of the first pricing phase, highest first.
        productDetailsFlow.value = displayListCreator.mapProducts(list.sortedWith { t2, t1 ->
            compareValues(
                t1.subscriptionOfferDetails?.getOrNull(0)?.pricingPhases?.pricingPhaseList?.get(0)?.priceAmountMicros,
                t2.subscriptionOfferDetails?.getOrNull(0)?.pricingPhases?.pricingPhaseList?.get(0)?.priceAmountMicros
            )
        })
        // This stored client is the one later passed to acknowledgePurchase.
        billingClientFlow.value = client
        // Clears any earlier connection error. If the mapped list is empty, this switches
        // emptyState back to true.
        purchaseStatusFlow.value = null
    }
}
