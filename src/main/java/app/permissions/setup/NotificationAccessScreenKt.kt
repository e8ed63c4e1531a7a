/*
 * Compose screen for notification-access settings that gets a PermissionSetupViewModel from Koin
 * in the current ViewModelStoreOwner and turns its StateFlow and LiveData fields into Compose
 * state. The content composable reads that state, shows at most one battery-optimization dialog,
 * and starts the POST_NOTIFICATIONS permission request when the auto-start prompt flag turns true.
 * It then draws one settings row per menu item. Each dialog button, permission result and row
 * action goes to a small private helper that calls one view-model method, so all state changes
 * happen in the view model and reach the UI again through the observed state.
 */
package app.permissions.setup

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.util.fastForEach
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import app.batteryopt.BatteryOptimizationUtils
import app.ui.commons.FullSizeColumn
import app.util.AnalyticsUtils
import app.util.AppUtils
import io.MenuAction
import io.SubMainSettingItem
import org.koin.androidx.compose.koinViewModel
import permissions.PermissionLauncherHelper
import permissions.rememberPermissionsLauncher
import app.resources.StringResources
import settings.ui.childs.SubMainScreenHeaderUi
import settings.ui.childs.SubMainSettingItemRow

@Composable
fun notificationAccessScreenUi(){

    val ctx = LocalContext.current
    // Keyed on Unit, so the screen view is logged once each time this composable enters
    // composition, not on every recomposition.
    LaunchedEffect(Unit) {
        AnalyticsUtils.logScreenView(ctx, "Notification Access Settings Screen")
    }

    val owner = LocalViewModelStoreOwner.current

    // Throws IllegalStateException with this message when no owner is provided, so koinViewModel
    // below always gets a non-null store owner.
    checkNotNull(owner) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }


    // Resolves the view model through Koin in the owner's store
    val viewModel: PermissionSetupViewModel = koinViewModel(viewModelStoreOwner = owner)

    // collectAsState with no initial value needs a StateFlow and starts from its current value.
    val menuItems = viewModel.menuItemsFlow.collectAsState()
    // Both battery states start as null until their LiveData emits, and the content composable
    // treats null the same as false because it compares with == true.
    val showIgnorePrompt = viewModel.batteryAlreadyIgnoredLive.observeAsState(null)
    val showBatteryPrompt = viewModel.batteryPrompt.observeAsState(null)
    // Registers the launcher during composition, so it exists before the LaunchedEffect in the
    // content composable can call launch.
    val stateMapChange = rememberPermissionsLauncher { onMapChanged(viewModel=viewModel,it) }


    // Starts as false, so the permission request cannot fire before the LiveData emits true.
    val showPostNotifications = viewModel.autoStartPrompt.observeAsState(false)

    SubMainScreenHeaderUi(
        title = stringResource(StringResources.notificationAccessTitle)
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
    requestMultiplePermissionsLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    showBatteryPromptState: State<Boolean?>,
    showIgnorePromptState: State<Boolean?>,
    showPostNotificationsState: State<Boolean?>,
    menuItems: State<List<SubMainSettingItem>>,
){

    // Delegated reads make this composable recompose when any of these flags change.
    val showBatteryPrompt by showBatteryPromptState
    val showIgnorePrompt by showIgnorePromptState

    val autoStartPrompt by showPostNotificationsState

    // The battery prompt takes precedence: if both flags are true, only this dialog is shown, and
    // its OK calls requestBatteryExemption while dismissing calls resetBatteryPrompts.
    if(showBatteryPrompt == true){

        BatteryOptimizationUtils.BatteryOptimizationDialog(
            onOk = {
                onRetryClick(viewModel = viewModel)
            },
            onDismiss = {
                onPrimaryActionClick(viewModel = viewModel)
            }
        )
    }

    else if(showIgnorePrompt == true){

        // Only shown when the battery prompt is not true, and it uses the same pairing: OK
        // requests the exemption and dismiss resets both prompts.
        BatteryOptimizationUtils.RemoveBatteryOptimizationDialog(
            onOk ={
                onSecondaryActionClick(viewModel=viewModel)
                       },
            onDismiss = {
                onDismissClick(viewModel=viewModel)
            },
            )
    }

    // Runs after composition (a launcher cannot launch before it is registered) each time the
    // prompt flag turns true; onMapChanged clears it once a result arrives.
    LaunchedEffect(autoStartPrompt) {
        // Launches only when AppUtils.needsNotificationPermission() is also true; otherwise the
        // flag stays set and nothing is requested.
        if(autoStartPrompt == true && AppUtils.needsNotificationPermission()){
            PermissionLauncherHelper.launch(
                requestMultiplePermissionsLauncher,
                "android.permission.POST_NOTIFICATIONS"
            )
        }
    }

    if(menuItems.value.isEmpty()){

        // An empty list draws an empty full-size column in place of the rows.
        FullSizeColumn { }
    }

    else{

        // Each row sends its MenuAction straight to viewModel.onAction through onItemAction.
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
 * onPrimaryActionClick and onDismissClick both call resetBatteryPrompts, and
 * onSecondaryActionClick and onRetryClick both call requestBatteryExemption.
 */
private fun onPrimaryActionClick(viewModel:PermissionSetupViewModel){
    viewModel.resetBatteryPrompts()
}

private fun onDismissClick(viewModel:PermissionSetupViewModel){
    viewModel.resetBatteryPrompts()
}

private fun onSecondaryActionClick(viewModel:PermissionSetupViewModel){
    viewModel.requestBatteryExemption()
}

/**
 * The granted or denied map is ignored; any permission result simply clears the auto-start prompt.
 */
private fun onMapChanged(viewModel: PermissionSetupViewModel,it:Map<*,*>){
    viewModel.dismissAutoStartPrompt()
}

private fun onItemAction(viewModel:PermissionSetupViewModel,it: MenuAction){
    viewModel.onAction(it)
}

private fun onRetryClick(viewModel:PermissionSetupViewModel){
    viewModel.requestBatteryExemption()
}

/** Current value of a LiveData as Compose state, observed while this composable is in composition. */
@Composable
private fun <T> LiveData<T>.observeAsState(initial: T?): State<T?> {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the LiveData, so a new instance gets fresh state seeded with its current value, or
    // with initial while it has none.
    val state = remember(this) { mutableStateOf(value ?: initial) }
    // The observer is registered again whenever the LiveData or the lifecycle owner changes, and
    // onDispose removes the old one so it stops writing into this state.
    DisposableEffect(this, lifecycleOwner) {
        val observer = Observer<T> { state.value = it }
        // LiveData delivers values to this observer only while the lifecycle owner is at least
        // STARTED.
        observe(lifecycleOwner, observer)
        onDispose { removeObserver(observer) }
    }
    return state
}
