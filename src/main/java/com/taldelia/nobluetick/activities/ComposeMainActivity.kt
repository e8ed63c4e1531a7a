package com.taldelia.nobluetick.activities

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.compose.rememberNavController
import app.batteryopt.BatteryOptimizationUtils
import app.billing3.BillingFlowLauncher
import app.flavors.FlavorsFeatures
import app.language.LanguageManager
import app.lanvolia.Contents
import app.navigation.AppDestination
import app.navigation.LocalNavController
import app.permission.NotificationAccessChecker
import app.preferences.GeneralDataStore2
import app.preferences.PackageListRepository
import app.theme.AppTheme
import app.viewmodel.DialogViewModel
import autostart.dialog.AutoStartViewModel
import avatar.AvatarController
import callbacks.RatingRequestCallback
import chat.messages.MessageQueries
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import host.HostActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import sylelio.RatingRequestViewModel

/**
 * The launcher activity: theme, LocalNavController and the main Contents, starting at the chats
 * home (with the onboarding or the database cleanup over it, see startUpRoute). Notification
 * prompts reopen it with an action naming the settings screen to show.
 */
class ComposeMainActivity : HostActivity() {

    private val flavorsFeatures: FlavorsFeatures by inject()
    private val avatarController: AvatarController by inject()
    private val generalDataStore: GeneralDataStore2 by inject()
    private val packageList: PackageListRepository by inject()
    private val messageQueries: MessageQueries by inject()
    private val autoStartViewModel: AutoStartViewModel by viewModel()
    private val dialogViewModel: DialogViewModel by viewModel()
    private val ratingRequestViewModel: RatingRequestViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        LanguageManager.applyLanguage(this)
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) handleAction(intent)
        lifecycleScope.launch { avatarController.bindActivity(this@ComposeMainActivity) }

        setContent {
            val showAutoStartDialog by autoStartViewModel.showDialogState.collectAsStateWithLifecycle()
            val showWeplanDialog by dialogViewModel.dialogVisible.collectAsStateWithLifecycle()
            val showRatingRequest by ratingRequestViewModel.showRatingRequest.collectAsStateWithLifecycle()
            // Pro users see no banner; hidden until the store answers.
            val unlimited by generalDataStore.unlimitedFlow().collectAsStateWithLifecycle(initialValue = true)
            AppTheme {
                val navController = rememberNavController()
                // Start-up steps over the chats home, once its graph is set; a recreated activity
                // keeps its back stack.
                if (savedInstanceState == null) LaunchedEffect(Unit) {
                    startUpRoute()?.let { navController.currentBackStackEntryFlow.first(); navController.navigate(it) }
                }
                CompositionLocalProvider(LocalNavController provides navController) {
                    Contents(
                        startDestination = AppDestination.HomeRoute,
                        showAutoStartDialog = showAutoStartDialog,
                        showRatingRequest = showRatingRequest,
                        showWeplanDialog = showWeplanDialog,
                        showAvatar = !unlimited,
                        rateRequestDialogCallback = ratingRequestViewModel,
                        autoStartDialogCallback = object : RatingRequestCallback {
                            override fun onConfirm() = autoStartViewModel.observeLaunchFailures()
                            override fun onDismiss() = autoStartViewModel.clearShowDialogFlag()
                        },
                        onDismissWeplanDialog = dialogViewModel::hideDialog,
                        onRefuseWeplanDialog = dialogViewModel::hideDialog,
                        flavorsFeatures = flavorsFeatures
                    )
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleAction(intent)
    }

    /** The actions set by NotificationHelper's access and battery prompts. */
    private fun handleAction(intent: Intent?) {
        when (intent?.action) {
            "launch_notification_access_settings" -> NotificationAccessChecker.openSettings(this)
            "launch_battery_optimization_action" ->
                BatteryOptimizationUtils(this).openBatteryOptimizationSettings()
        }
    }

    /**
     * The onboarding on the app's first start (GeneralDataStore2's open count), else the database
     * cleanup of the first selected app that still has messages with unhashed ids, else none.
     */
    private suspend fun startUpRoute(): AppDestination? =
        if (generalDataStore.openCountFlow().first() <= 1) AppDestination.WelcomeRoute
        else withContext(Dispatchers.IO) {
            packageList.getDistinctPackages().first().firstOrNull { messageQueries.countMessagesByPackage(it) > 0 }
        }?.let { AppDestination.MediaDatesRoute(it, "Start") }

    /** Called by the subscription screen; without a connected client nothing is launched. */
    fun purchase(billingClient: BillingClient?, productDetails: ProductDetails) {
        if (billingClient != null) {
            BillingFlowLauncher.launchPurchaseFlow(this, billingClient, productDetails)
        }
    }

    override fun onDestroy() {
        flavorsFeatures.disconnectBilling()
        super.onDestroy()
    }
}
