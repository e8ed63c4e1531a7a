/*
 * Wraps app content in a Material 3 modal navigation drawer and a Scaffold, and turns global UI
 * events into snackbars, toasts, dialogs, permission requests and bottom sheets.
 * MyModalNavDrawerUi collects state from NavDrawerViewModel, ChatSettingsStore, OverlayStateStore
 * and NavDrawerOpenRequest. It creates the drawer, sheet and snackbar states and the
 * activity-result launchers, then passes them through drawerScaffold into drawerBodyContent, while
 * drawerItemsContent builds the drawer list. Swipe gestures are off, so the drawer opens only when
 * NavDrawerOpenRequest is set, and that request is reset once the drawer is open or back is
 * pressed.
 */
package app.navdrawer.ui

import android.content.Context
import android.content.Intent
import android.widget.Toast

import androidx.activity.compose.BackHandler
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetState
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.rememberDrawerState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntOffset
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController

import app.chatui.NavDrawerOpenRequest
import app.chatui.OverlayStateStore
import app.chatui.ToastData
import app.chatui.ToastLength
import app.tormemex.ui.ContactSettingsBottomSheetScreenUI
import app.dialogs.AskForUpgradeDialog
import app.dialogs.ChatHeadRequestPermissionDialog
import app.mediafilter.WhatsMediaFilterSheetUi
import app.navdrawer.ApplyResult
import app.navdrawer.DrawerDialog
import app.navdrawer.ModalNavDrawerScreenState
import app.navdrawer.NavItemAction
import app.navigation.AppDestination
import app.navigation.LocalNavController
import app.navigation2.NavDrawerViewModel
import app.permission.NotificationPermissionHelper
import permissions.rememberPermissionsLauncher
import app.permission2.PermissionIntents
import app.ui.commons.FirebaseTrackScreen
import app.ui.commons.ObserveAsEvents
import app.ui.events.ChatSettingsState
import app.ui.events.ChatSettingsStore
import app.ui.events.SnackBarEventChannel
import app.ui.events.UiTextEventChannel
import app.util.dpToPx
import app.util.AppUtils.isTiramisuOrHigher
import app.util.showMessage
import app.util.showToast

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MyModalNavDrawerUi(
    modifier: Modifier = Modifier,
    contents: @Composable (PaddingValues) -> Unit
) {
    FirebaseTrackScreen(screenName = "My modal navigation drawer")
    val navDrawerViewModel = koinViewModel<NavDrawerViewModel>()
    val navController = LocalNavController.current
    // Collection is lifecycle-aware, so updates stop while the lifecycle is below STARTED and
    // resume with the latest value.
    val drawerScreenState = navDrawerViewModel.screenState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val modalSheetState = rememberModalBottomSheetState()
    val scope = rememberCoroutineScope()
    // A non-null value means a bottom sheet must be shown; both the BackHandler and
    // drawerBodyContent read this same state.
    val bottomSheetState = ChatSettingsStore.sheetState.collectAsStateWithLifecycle()
    val snackbarHostState = remember { SnackbarHostState() }
    val toastState = OverlayStateStore.toast.collectAsStateWithLifecycle()

    ObserveAsEvents(SnackBarEventChannel.events, snackbarHostState) { event ->
        scope.launch {
            // SnackbarHostState shows one snackbar at a time and queues later calls, so dismissing
            // the visible one first lets the newest event replace it instead of waiting behind it.
            snackbarHostState.currentSnackbarData?.dismiss()
            val result = snackbarHostState.showSnackbar(
                message = event.message.asString(context),
                actionLabel = event.action?.name?.asString(context),
                duration = event.duration
            )
            // With no action on the event there is no label, so the result cannot be
            // ActionPerformed and nothing is invoked.
            if (result == SnackbarResult.ActionPerformed) {
                event.action?.action?.invoke()
            }
        }
    }

    ObserveAsEvents(UiTextEventChannel.events) { toastEvent ->
        context.showMessage(message = toastEvent.asString(context))
    }

    // Launchers must be created on every composition, not only when used. Both the notification
    // launcher and overlayResult report to onPermissionResult, while chatHeadResult reports to
    // onOverlayPermissionResult.
    val notificationResult = rememberPermissionsLauncher { navDrawerViewModel.onPermissionResult() }
    val permissionHelper = koinInject<NotificationPermissionHelper>()
    val overlayResult = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        navDrawerViewModel.onPermissionResult()
    }
    val chatHeadResult = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        navDrawerViewModel.onOverlayPermissionResult()
    }

    // Back is handled while the drawer is open or a bottom sheet is shown
    val backHandlerEnabled = remember {
        // derivedStateOf reads both states itself, so it updates without remember keys, and
        // recomposition happens only when the boolean flips.
        derivedStateOf { drawerState.isOpen || getBottomSheetState(bottomSheetState) != null }
    }
    BackHandler(enabled = backHandlerEnabled.value) {
        // Clearing the open request alongside the close keeps the effect at 134 from reopening the
        // drawer. Example: with the drawer open and a sheet shown, one back press closes both.
        scope.launch { drawerState.close() }
        NavDrawerOpenRequest.setRequested(false)
        if (getBottomSheetState(bottomSheetState) != null) {
            ChatSettingsStore.clear()
        }
    }

    // This value is the effect key, so only a change restarts the effect: false to true opens the
    // drawer, true to false does nothing.
    val openRequested = NavDrawerOpenRequest.requested.value
    LaunchedEffect(openRequested) {
        if (NavDrawerOpenRequest.requested.value) {
            drawerState.open()
        }
    }

    // Keyed on drawerState.isOpen and the upgrade-dialog flag. Resetting the request to false here
    // means a later request of true is a new key value that the effect at 134 will react to. While
    // the upgrade dialog is shown, the drawer is closed so the dialog is not left beside an open
    // drawer.
    LaunchedEffect(drawerState.isOpen, getDrawerUiState(drawerScreenState).showAskForUpgradeDialog) {
        if (drawerState.isOpen) {
            NavDrawerOpenRequest.setRequested(false)
        }
        if (getDrawerUiState(drawerScreenState).showAskForUpgradeDialog) {
            drawerState.close()
        }
    }

    // With gestures disabled, the drawer closes only through back, item clicks, dialogs or the
    // upgrade-dialog effect.
    ModalNavigationDrawer(
        drawerContent = {
            drawerItemsContent(navDrawerViewModel, navController, scope, drawerState, drawerScreenState)
        },
        modifier = modifier,
        drawerState = drawerState,
        gesturesEnabled = false
    ) {
        // Arguments are positional, and chatHeadResult and overlayResult share one type, so
        // swapping them still compiles but routes results to the wrong view model callback.
        drawerScaffold(
            toastState,
            context,
            snackbarHostState,
            navDrawerViewModel,
            chatHeadResult,
            scope,
            drawerState,
            permissionHelper,
            overlayResult,
            notificationResult,
            contents,
            drawerScreenState,
            bottomSheetState,
            modalSheetState
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun drawerBodyContent(
    navDrawerViewModel: NavDrawerViewModel,
    context: Context,
    chatHeadResult: ManagedActivityResultLauncher<Intent, ActivityResult>,
    scope: CoroutineScope,
    drawerState: DrawerState,
    permissionHelper: NotificationPermissionHelper,
    overlayResult: ManagedActivityResultLauncher<Intent, ActivityResult>,
    notificationResult: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    contents: @Composable (PaddingValues) -> Unit,
    drawerUiState: State<ModalNavDrawerScreenState>,
    bottomSheetState: State<ChatSettingsState?>,
    modalSheetState: SheetState,
    paddingValues: PaddingValues
) {
    // The dialog is hidden and the drawer closed even when no settings intent is available and
    // nothing is launched.
    if (getDrawerUiState(drawerUiState).showChatHeadRequestPermissionDialog) {
        ChatHeadRequestPermissionDialog(
            onDismiss = { navDrawerViewModel.hideDialog(DrawerDialog.ChatHeadPermission) },
            onOk = {
                val intent = PermissionIntents.createSettingsIntent(context)
                if (intent != null) {
                    chatHeadResult.launch(intent)
                }
                navDrawerViewModel.hideDialog(DrawerDialog.ChatHeadPermission)
                scope.launch { drawerState.close() }
            }
        )
    }

    if (getDrawerUiState(drawerUiState).showAskForUpgradeDialog) {
        AskForUpgradeDialog(
            onCancelClick = { navDrawerViewModel.hideDialog(DrawerDialog.AskForUpgrade) }
        )
    }

    // The request is made only while the flag is set and isTiramisuOrHigher is true.
    if (getDrawerUiState(drawerUiState).showAskForNotificationPermission && isTiramisuOrHigher()) {
        // Keyed on Unit, this runs once each time the block enters composition; it runs again only
        // if the flag goes false and then true.
        LaunchedEffect(Unit) {
            permissionHelper.requestPermission(scope, overlayResult, notificationResult)
        }
    }

    // Contents are drawn before the sheet, so the sheet overlays them.
    contents(paddingValues)

    val sheet = getBottomSheetState(bottomSheetState)
    if (sheet != null) {
        // The negative dp offset is converted to pixels and shifts the sheet upward. Dismissal
        // goes through the view model here, while back clears ChatSettingsStore directly.
        ModalBottomSheet(
            onDismissRequest = navDrawerViewModel::dismissBottomSheet,
            modifier = Modifier.offset { IntOffset(0, context.dpToPx(-32)) },
            sheetState = modalSheetState,
            containerColor = MaterialTheme.colorScheme.surface
        ) {
            when (sheet) {
                is ChatSettingsState.MediaFilter -> {
                    // The callback gives sorting then range, but onDataUpdated takes range then
                    // sorting, so the order is swapped here on purpose.
                    WhatsMediaFilterSheetUi(
                        allMediaDateRange = sheet.allDataRange,
                        currentSortingCriteria = sheet.sortingCriteria,
                        currentFilterTimeRange = sheet.filterTimeRange,
                        onDataUpdate = { sorting, range -> sheet.onDataUpdated(range, sorting) }
                    )
                }
                is ChatSettingsState.ContactSettings -> {
                    ContactSettingsBottomSheetScreenUI(messageId = sheet.messageId)
                }
            }
        }
    }
}

@Composable
private fun drawerSnackbarHost(snackbarHostState: SnackbarHostState) {
    // The snackbar lambda replaces the default rendering for every snackbar in this host.
    SnackbarHost(
        hostState = snackbarHostState,
        snackbar = ModalNavDrawerSingletons.myModalNavDrawerLambda
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun drawerScaffold(
    toastState: State<ToastData?>,
    context: Context,
    snackbarHostState: SnackbarHostState,
    navDrawerViewModel: NavDrawerViewModel,
    chatHeadResult: ManagedActivityResultLauncher<Intent, ActivityResult>,
    scope: CoroutineScope,
    drawerState: DrawerState,
    permissionHelper: NotificationPermissionHelper,
    overlayResult: ManagedActivityResultLauncher<Intent, ActivityResult>,
    notificationResult: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    contents: @Composable (PaddingValues) -> Unit,
    drawerUiState: State<ModalNavDrawerScreenState>,
    bottomSheetState: State<ChatSettingsState?>,
    modalSheetState: SheetState
) {
    // The effect is keyed on the toast value. After a toast is shown it is consumed, and if the
    // store's value then changes, the effect restarts and a null value shows nothing. Only
    // ToastLength.Long maps to LENGTH_LONG; any other length is short.
    LaunchedEffect(getToastState(toastState)) {
        val toast = getToastState(toastState)
        if (toast != null) {
            context.showToast(
                toast.message.asString(context),
                if (toast.length == ToastLength.Long) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
            )
            OverlayStateStore.consumeToast()
        }
    }

    // drawerBodyContent also takes positional arguments of repeated types, so its order must match
    // the parameter list exactly.
    Scaffold(
        snackbarHost = { drawerSnackbarHost(snackbarHostState) },
        content = { paddingValues ->
            drawerBodyContent(
                navDrawerViewModel,
                context,
                chatHeadResult,
                scope,
                drawerState,
                permissionHelper,
                overlayResult,
                notificationResult,
                contents,
                drawerUiState,
                bottomSheetState,
                modalSheetState,
                paddingValues
            )
        }
    )
}

@Composable
private fun drawerItemsContent(
    navDrawerViewModel: NavDrawerViewModel,
    navController: NavHostController,
    scope: CoroutineScope,
    drawerState: DrawerState,
    drawerScreenState: State<ModalNavDrawerScreenState>
) {
    // ClickAction items go to the view model, while NavigationAction items navigate directly.
    getDrawerUiState(drawerScreenState).drawerItems.let { drawerItems ->
        DrawerContents(
            drawerItems = drawerItems,
            onClick = { item ->
                when (val action = item.action) {
                    is NavItemAction.ClickAction -> navDrawerViewModel.onClickAction(action)
                    is NavItemAction.NavigationAction -> {
                        // popUpTo(Home) removes destinations above Home but keeps Home.
                        // launchSingleTop avoids a duplicate when the target is already on top,
                        // and restoreState restores any state previously saved for it.
                        navController.navigate(action.destination) {
                            popUpTo(AppDestination.Home)
                            launchSingleTop = true
                            restoreState = true
                        }
                    }
                }

                if (item.switchStatus is ApplyResult.NotApplied) {
                    // The drawer stays open for items whose switchStatus is anything other than
                    // NotApplied.
                    scope.launch { drawerState.close() }
                }
            }
        )
    }
}

/**
 * Reading value during composition subscribes the caller to changes, so each caller recomposes
 * when the view model state changes.
 */
private fun getDrawerUiState(state: State<ModalNavDrawerScreenState>): ModalNavDrawerScreenState = state.value

/**
 * A null result means no bottom sheet is shown.
 */
private fun getBottomSheetState(state: State<ChatSettingsState?>): ChatSettingsState? = state.value

private fun getToastState(state: State<ToastData?>): ToastData? = state.value
