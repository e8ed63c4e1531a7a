/*
 * Shows a full-screen subscription offer and routes its taps to navigation, the purchase view
 * model and the host activity's billing. SubscriptionScreen collects five flows from
 * PurchaseViewModel, turns the overlay state off while it is in composition, and hands plain
 * values and lambdas down to SubscriptionContent. SubscriptionContent draws a scrolling column
 * from its parameters and callbacks. It picks one bottom section from the loading flag, the error
 * message and the product list, in that priority. A purchase goes through the activity's purchase
 * method with the current billing client, which is nullable.
 */
package app.subscription.ui

import androidx.activity.compose.LocalActivity
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.android.billingclient.api.BillingClient
import app.R
import com.taldelia.nobluetick.activities.ComposeMainActivity
import app.billing.DisplayProduct
import app.billing.SubscriptionBenefit
import app.chat3.AppState
import app.chatui.OverlayStateStore
import app.purchase.PurchaseViewModel
import app.chat3.UiText
import app.ui.commons.FirebaseTrackScreen
import app.ui.commons.VerticalSpace
import app.ui.loading.LoadingIndicator
import app.ui.loading.ProgressSize
import app.util.AppUtils
import app.navigation.NavLocals
import org.koin.androidx.compose.koinViewModel

@Composable
fun SubscriptionScreen() {
    FirebaseTrackScreen(screenName = "Subscription screen")
    // Both casts assume the host setup: a controller that is not a NavHostController, or an
    // activity that is not ComposeMainActivity, makes the cast throw ClassCastException.
    val navController = NavLocals.current as NavHostController
    val activity = LocalActivity.current as ComposeMainActivity
    // Koin resolves the view model against the current ViewModelStoreOwner, so recompositions
    // reuse the same instance and its flows.
    val viewModel: PurchaseViewModel = koinViewModel()
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and each
    // delegated read recomposes the screen when its flow emits.
    val productList: List<DisplayProduct> by viewModel.productDetails.collectAsStateWithLifecycle()
    val billingClient by viewModel.billingClientState.collectAsStateWithLifecycle()
    val errorMessage by viewModel.purchaseStatus.collectAsStateWithLifecycle()
    val featuresList by viewModel.featureList.collectAsStateWithLifecycle()
    val isLoading by viewModel.emptyState.collectAsStateWithLifecycle()
    // The overlay is switched off while this screen is shown and back on when it leaves
    DisposableEffect(Unit) {
        OverlayStateStore.setState(AppState.OFF)
        // Returning TrackingEffect as the effect result means its dispose sets the overlay back to
        // ON; with the Unit key that happens only when the screen leaves composition.
        TrackingEffect()
    }

    Surface(
        modifier = Modifier.fillMaxSize(),
        tonalElevation = 4.dp
    ) {
        // The callbacks wrap the private helpers, so SubscriptionContent never holds the nav
        // controller, view model or activity.
        SubscriptionContent(
            onBackPressed = { onBackPressed(navController) },
            featuresList = featuresList,
            onRestoreClick = { onRestoreClick(viewModel) },
            isLoading = isLoading,
            productList = productList,
            launchPurchase = { displayProduct ->
                launchPurchase(activity, billingClient, displayProduct)
            },
            errorMessage = errorMessage,
        )
    }
}

/**
 * popBackStack returns false and changes nothing when the back stack has nothing to pop.
 */
private fun onBackPressed(navController: NavHostController) {
    navController.popBackStack()
}

private fun onRestoreClick(viewModel: PurchaseViewModel) {
    viewModel.purchasePro()
}


/**
 * The billing client is forwarded as it stands, and it is null until the view model's flow holds
 * one; this function does no null check.
 */
private fun launchPurchase(
    activity: ComposeMainActivity, billingClient: BillingClient?,
    displayProduct: DisplayProduct,
) {
    activity.purchase(
        billingClient,
        displayProduct.productDetails
    )
}

/**
 * Takes all of its state as parameters and reports taps only through callbacks; the only state it
 * creates is its scroll position.
 */
@Composable
private fun SubscriptionContent(
    onBackPressed: () -> Unit,
    featuresList: List<SubscriptionBenefit>,
    onRestoreClick: () -> Unit,
    isLoading: Boolean,
    productList: List<DisplayProduct>,
    launchPurchase: (DisplayProduct) -> Unit,
    errorMessage: UiText?,
) {
    // animateContentSize makes the column's height change smoothly when the bottom section
    // switches between loader, error text and product buttons.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .animateContentSize()
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        IconButton(
            onClick = { onBackPressed() },
            modifier = Modifier
                .align(Alignment.End)
                .padding(top = 16.dp, end = 16.dp)
                .alpha(0.7f)
        ) {
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = null
            )
        }

        VerticalSpace(8.dp)

        Icon(
            painter = painterResource(id = R.drawable.subscription_icon),
            contentDescription = null,
            modifier = Modifier.size(48.dp),
            tint = MaterialTheme.colorScheme.primary
        )

        VerticalSpace(16.dp)

        Text(
            text = stringResource(R.string.subscription_title),
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineMedium
        )

        VerticalSpace(56.dp)

        SubscriptionBenefitsUI({ featuresList })

        VerticalSpace(112.dp)

        Button(
            onClick = onRestoreClick,
            modifier = Modifier.fillMaxWidth(0.8f)
        ) {
            // The Button content lambda's RowScope is passed on, so ButtonContent can use
            // row-scoped modifiers.
            SubscriptionComposables.ButtonContent(this)
        }

        VerticalSpace(24.dp)

        // The description string takes one format argument, the identifier that AppUtils reads
        // from the current context.
        Text(
            text = stringResource(
                R.string.subscription_description,
                AppUtils.getAppIdentifier(LocalContext.current)
            ),
            modifier = Modifier
                .padding(horizontal = 32.dp)
                .fillMaxWidth()
                .alpha(0.8f),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )

        // The first matching branch wins: with isLoading true and an error set, only the loader
        // shows. Product buttons appear only when loading is false and errorMessage is null.
        when {
            isLoading -> {
                LoadingIndicator(
                    modifier = Modifier.padding(top = 64.dp),
                    size = ProgressSize.Medium
                )
            }
            errorMessage != null -> {
                errorMessage?.let {
                    Text(
                        text = it.asString(),
                        modifier = Modifier.padding(top = 64.dp),
                        color = MaterialTheme.colorScheme.error,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
            }
            else -> {
                ButtonsDisplay(
                    productList,
                    launchPurchase
                )
            }
        }

        VerticalSpace(32.dp)
    }
}
