package com.taldelia.nobluetick.activities

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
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
import app.theme.AppTheme
import app.viewmodel.DialogViewModel
import autostart.dialog.AutoStartViewModel
import avatar.AvatarController
import callbacks.RatingRequestCallback
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import host.HostActivity
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import sylelio.RatingRequestViewModel

/**
 * The launcher activity: theme, LocalNavController and the main Contents, starting at the chats
 * home. Notification prompts reopen it with an action naming the settings screen to show.
 */
class ComposeMainActivity : HostActivity() {

    private val flavorsFeatures: FlavorsFeatures by inject()
    private val avatarController: AvatarController by inject()
    private val generalDataStore: GeneralDataStore2 by inject()
    private val autoStartViewModel: AutoStartViewModel by viewModel()
    private val dialogViewModel: DialogViewModel by viewModel()
    private val ratingRequestViewModel: RatingRequestViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        LanguageManager.applyLanguage(this)
        super.onCreate(savedInstanceState)
        handleAction(intent)
        lifecycleScope.launch { avatarController.bindActivity(this@ComposeMainActivity) }

        setContent {
            val showAutoStartDialog by autoStartViewModel.showDialogState.collectAsStateWithLifecycle()
            val showWeplanDialog by dialogViewModel.dialogVisible.collectAsStateWithLifecycle()
            val showRatingRequest by ratingRequestViewModel.showRatingRequest.collectAsStateWithLifecycle()
            // Pro users see no banner; hidden until the store answers.
            val unlimited by generalDataStore.unlimitedFlow().collectAsStateWithLifecycle(initialValue = true)
            AppTheme {
                CompositionLocalProvider(LocalNavController provides rememberNavController()) {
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
