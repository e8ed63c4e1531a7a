package app.permissions.setup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.util.fastForEach
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import app.batteryopt.BatteryOptimizationUtils
import app.ui.commons.FullSizeColumn
import app.util.AnalyticsUtils
import app.util.AppUtils
import f.q_2
import io.MenuAction
import io.SubMainSettingItem
import permissions.PermissionLauncherHelper
import app.resources.StringResources
import settings.ui.childs.SubMainScreenHeader
import settings.ui.childs.SubMainSettingItemRow

@Composable
fun notificationAccessScreenUi(){

    val ctx = LocalContext.current
    // Keyed on Unit, so the screen view is logged once per entry into composition, not per
    // recomposition.
    LaunchedEffect(Unit) {
        AnalyticsUtils.logScreenView(ctx, "Notification Access Settings Screen")
    }

    val owner = LocalViewModelStoreOwner.current

    // Throws IllegalStateException with this message when no owner is provided.
    checkNotNull(owner) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }


    // Resolves the view model through Koin: class, store, key, extras, qualifier, scope, parameters
    val viewModel: PermissionSetupViewModel = nv.b_2.b(
        PermissionSetupViewModel::class,
        owner.viewModelStore,
        null,
        nv.a_2.a(owner),
        null,
        su.f_2.i(),
        null
    )

    val menuItems = a6.a_2.c<List<SubMainSettingItem>>(viewModel.menuItemsFlow)
    val showIgnorePrompt = u1.c_2.d(viewModel.batteryAlreadyIgnoredLive)
    val showBatteryPrompt = u1.c_2.d(viewModel.batteryPrompt)
    // The result map is ignored; any permission result, granted or denied, just dismisses the
    // auto-start prompt.
    val stateMapChange = os.b_2.c{ onMapChanged(viewModel=viewModel,it) }


    // Starts false, so no permission request is made before the first emission.
    val showPostNotifications = u1.c_2.c(viewModel.autoStartPrompt,initial = false)

    SubMainScreenHeader(
        title = f3.f_2.a(StringResources.notificationAccessTitle)
    ){

        notificationAccessContent(
            viewModel=viewModel,
            requestMultiplePermissionsLauncher=stateMapChange,
            showBatteryPromptState = showBatteryPrompt,
            showIgnorePromptState = showIgnorePrompt,
            showPostNotificationsState = showPostNotifications,
            menuItems = menuItems
        )

    }

}

@Composable
private fun notificationAccessContent(
    viewModel: PermissionSetupViewModel,
    requestMultiplePermissionsLauncher: q_2<*>,
    showBatteryPromptState: State<Boolean?>,
    showIgnorePromptState: State<Boolean?>,
    showPostNotificationsState: State<Boolean>,
    menuItems: State<List<SubMainSettingItem>>,
){

    val showBatteryPrompt by showBatteryPromptState
    val showIgnorePrompt by showIgnorePromptState

    val autoStartPrompt by showPostNotificationsState

    // The battery dialog wins; the ignore dialog shows only when the battery prompt is not true.
    // Null counts as not shown.
    if(showBatteryPrompt == true){

        BatteryOptimizationUtils.BatteryOptimizationDialog(
            onRetryClick = {
                onRetryClick(viewModel = viewModel)
            },
            onPrimaryActionClick = {
                onPrimaryActionClick(viewModel = viewModel)
            }
        )
    }

    else if(showIgnorePrompt == true){

        BatteryOptimizationUtils.RemoveBatteryOptimizationDialog(
            onSecondaryActionClick ={
                onSecondaryActionClick(viewModel=viewModel)
                       },
            onDismissClick = {
                onDismissClick(viewModel=viewModel)
            },
            )
    }

    // Runs during composition, so launch repeats on each recomposition while the prompt flag stays
    // true; onMapChanged clears it once a result arrives.
    if(autoStartPrompt && AppUtils.needsNotificationPermission()){
        PermissionLauncherHelper.launch(
            requestMultiplePermissionsLauncher,
            "android.permission.POST_NOTIFICATIONS"
        )
    }

    // An empty list still fills the screen with a blank column.
    if(menuItems.value.isEmpty()){

        FullSizeColumn { }
    }

    else{

        menuItems.value.fastForEach{ menuItem->

            SubMainSettingItemRow(
                menuItem = menuItem,
                onItemAction = {
                    onItemAction(
                        viewModel = viewModel,
                        it = it
                    )
                }
            )
        }
    }

}

/**
 * Primary action and dismiss both only reset the battery prompts.
 */
private fun onPrimaryActionClick(viewModel:PermissionSetupViewModel){
    viewModel.resetBatteryPrompts()
}

private fun onDismissClick(viewModel:PermissionSetupViewModel){
    viewModel.resetBatteryPrompts()
}

/**
 * Secondary action and retry both request the battery exemption.
 */
private fun onSecondaryActionClick(viewModel:PermissionSetupViewModel){
    viewModel.requestBatteryExemption()
}

private fun onMapChanged(viewModel: PermissionSetupViewModel,it:Map<*,*>){
    viewModel.dismissAutoStartPrompt()
}

private fun onItemAction(viewModel:PermissionSetupViewModel,it: MenuAction){
    viewModel.onAction(it)
}

private fun onRetryClick(viewModel:PermissionSetupViewModel){
    viewModel.requestBatteryExemption()
}
