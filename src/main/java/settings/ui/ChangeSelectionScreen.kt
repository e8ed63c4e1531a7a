/*
 * Shows a chat-app selection screen for either a first-time selection or a later change, driven by
 * ChatAppsViewModel's app list, selected apps and loading flows. Taps on grid items toggle
 * selection through the view model, except when the tapped app is the only selected one. In that
 * case a saved flag starts an effect that shows a "select at least one" message and then clears
 * the flag. Reordering calls movePackage only when the collected loading value is true. Otherwise
 * it shows an upgrade dialog or snackbar, depending on the reason.
 */
package settings.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.pelbetia.ui.AppGridList
import app.chat3.ChatApplication
import app.chatselection.ChatAppsChipsRow
import app.ui.commons.CenteredTopAppBar
import app.ui.commons.CustomTopAppBar
import app.dialogs.AskForUpgradeDialog
import kotlinx.coroutines.launch
import app.ui.loading.LoadingIndicator
import app.ui.loading.ProgressSize
import app.navigation.LocalNavController
import org.koin.androidx.compose.koinViewModel
import app.R
import app.autodelete.model.SelectionReason
import app.util.logMessage
import app.util.showMessage
import app.autodelete.viewmodel.ChatAppsViewModel

/**
 * Screen for changing which chat apps are selected.
 */
@Composable
fun ChangeSelectionScreen(reason: SelectionReason) {
    val navigator = LocalNavController.current
    val context = LocalContext.current

    val viewModel = koinViewModel<ChatAppsViewModel>()
    val apps = viewModel.apps.collectAsStateWithLifecycle()
    val selectedApps = viewModel.selectedApps.collectAsStateWithLifecycle()
    val isLoading = viewModel.loading.collectAsStateWithLifecycle()
    // Set when the user tries to deselect the only selected app.
    val showConfirmDialog = rememberSaveable { createFlagState() }
    // Kept outside both branches so the confirm effect and the reorder callback share one host;
    // the host itself is placed at the bottom of the grid box.
    val snackbarHostState = remember { SnackbarHostState() }
    val enabledMessage = stringResource(R.string.select_at_least_one_app)
    // Held with remember rather than rememberSaveable, so an open upgrade dialog is not restored
    // after the activity is recreated.
    val showUnavailableMessage = remember { mutableStateOf(false) }

    // Keyed on reason, so the entry is logged once per composition entry and again only if the
    // reason changes.
    LaunchedEffect(Unit, reason) {
        context.logMessage("Change selection screen ${reason.name}")
    }

    val coroutineScope = rememberCoroutineScope()
    // Keyed on the flag's value: setting it to true launches this block, and resetting it to false
    // relaunches it as a no-op. For ChangeSelection the reset waits until showSnackbar returns, so
    // repeated taps meanwhile don't queue more snackbars. InitialSelection resets right after
    // showMessage.
    LaunchedEffect(showConfirmDialog.readFlagValue()) {
        when (reason) {
            SelectionReason.ChangeSelection -> {
                if (showConfirmDialog.isFlagSet()) {
                    snackbarHostState.showSnackbar(enabledMessage)
                    showConfirmDialog.applyFlag(false)
                }
            }
            SelectionReason.InitialSelection -> {
                if (showConfirmDialog.isFlagSet()) {
                    context.showMessage(message = enabledMessage)
                    showConfirmDialog.applyFlag(false)
                }
            }
        }
    }

    val onDismiss: () -> Unit = {
        navigator.popBackStack()
    }

    // Snapshots read during composition; the click lambdas below capture these values, and any
    // flow update recomposes the screen and rebuilds them.
    val selectedAppsValue = selectedApps.readSelectedList()
    val appListValue = apps.readAppList()
    val availableListValue = isLoading.readEnabledState()

    Surface(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            when (reason) {
                SelectionReason.ChangeSelection -> {
                    CustomTopAppBar(
                        title = stringResource(R.string.change_selection_title),
                        onBackClicked = onDismiss,
                    )
                }
                SelectionReason.InitialSelection -> {
                    CenteredTopAppBar(stringResource(R.string.initial_selection_title))
                }
            }

            if (showUnavailableMessage.readFlagValue()) {
                AskForUpgradeDialog(infoMessage = stringResource(R.string.upgrade_required_message)) { showUnavailableMessage.setFlagValue(false) }
            }

            ChatAppsChipsRow(
                selectedAppsList = selectedAppsValue,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(top = 8.dp, bottom = 8.dp),
            )

            // While the app list is empty only the spinner is shown; return@Column skips the grid
            // and the SnackbarHost.
            if (appListValue.isEmpty()) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    LoadingIndicator(size = ProgressSize.Medium)
                }
                return@Column
            }

            Box(modifier = Modifier.fillMaxSize().padding(vertical = 8.dp)) {
                AppGridList(
                    modifier = Modifier.fillMaxSize(),
                    allAppsList = appListValue,
                    onAppClicked = { app ->
                        if (app.isSelected && selectedAppsValue.size == 1) {
                            // For example, with selectedAppsValue = [A], tapping A sets the flag
                            // instead of calling selectApp. Tapping an unselected B still goes to
                            // selectApp, so this path never empties the selection.
                            showConfirmDialog.setFlagValue(true)
                        } else {
                            viewModel.selectApp(app)
                        }
                    },
                    onChangeOrder = { from, to ->
                        if (availableListValue) {
                            // from and to are the positions reported by AppGridList.
                            viewModel.movePackage(from, to)
                        } else {
                            when (reason) {
                                SelectionReason.ChangeSelection -> showUnavailableMessage.setFlagValue(true)
                                SelectionReason.InitialSelection -> {
                                    // onChangeOrder is not a suspending callback, so the
                                    // suspending showSnackbar runs in the screen's remembered
                                    // scope.
                                    coroutineScope.launch { snackbarHostState.showSnackbar(context.getString(R.string.upgrade_required_message)) }
                                }
                            }
                        }
                    },
                )
                SnackbarHost(snackbarHostState, Modifier.align(Alignment.BottomCenter))
            }
        }
    }
}

/**
 * These wrappers only read .value; reading it during composition subscribes the caller to
 * recomposition on change.
 */
private fun State<List<ChatApplication>>.readAppList(): List<ChatApplication> = value

private fun State<List<ChatApplication>>.readSelectedList(): List<ChatApplication> = value

private fun State<Boolean>.readEnabledState(): Boolean = value

/**
 * Starts false; rememberSaveable at the call site keeps this state across configuration changes.
 */
private fun createFlagState(): MutableState<Boolean> = mutableStateOf(false)

private fun MutableState<Boolean>.readFlagValue(): Boolean = value

private fun MutableState<Boolean>.setFlagValue(
    flag: Boolean,
) {
    value = flag
}

/**
 * Same as readFlagValue; named for the checks inside the confirm effect.
 */
private fun MutableState<Boolean>.isFlagSet(): Boolean = readFlagValue()

/**
 * Writes through setFlagValue, which changes the key of the confirm effect.
 */
private fun MutableState<Boolean>.applyFlag(
    flag: Boolean,
) {
    setFlagValue(flag)
}
