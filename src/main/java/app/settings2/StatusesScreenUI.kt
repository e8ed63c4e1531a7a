/*
 * Shows the statuses screen: a top bar plus a body chosen by the view model's folder state, which
 * is the tabbed item grid, a grant-access button, a search button or a loading indicator. Flows
 * from StatusesViewModel2 are collected as lifecycle-aware State objects and handed down to
 * screenContent and TabContent, which read them through lambdas. Both buttons start the system
 * picker through one activity-result launcher. A successful pick saves the chosen uri and calls
 * the view model's onResume to reload, while any other result shows an error toast. Orientation
 * changes push new screen dimensions into the view model's grid parameters.
 */
package app.settings2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import app.R
import app.chat3.CurrentScreenParameters
import app.media.SingleItemGridSize
import app.media3.StatusesPermissions
import app.navigation.AppDestination
import app.navigation.LocalCurrentNavController
import app.ui.loading.LoadingIndicator
import app.statuses.StatusesTabsUI
import ui.statuses.topbar.StatusesTopAppBar
import app.util.AnalyticsUtils
import app.util.AppUtils
import app.tortetra.ui.DataListUISingleTab
import requestui.RequestPermissionButton
import requestui.RequestSearchButton
import folderstate.FolderUiState
import statuses.data.MediaType
import statuses.data.StatusListItem
import org.koin.androidx.compose.koinViewModel
import statuses.data.SealedStatus
import statuses.data.StatusesTab

@Composable
fun StatusesScreenUI() {

    val navController = LocalCurrentNavController.current
    val context: Context = LocalContext.current
    val configuration = LocalConfiguration.current
    val orientation = configuration.orientation

    // Keyed on Unit, so the screen is tracked once when it enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        AnalyticsUtils.trackScreen(context, "WhatsApp Statuses screen")
    }
    val viewModel: StatusesViewModel2 = koinViewModel()
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so these
    // states stop updating while the screen is in the background.
    val dataState = viewModel.selectedFolder.collectAsStateWithLifecycle()
    val items = viewModel.sortedItems.collectAsStateWithLifecycle()
    val gridSize = viewModel.gridSize.collectAsStateWithLifecycle()
    val filteredList = viewModel.filter.collectAsStateWithLifecycle()
    val progress = viewModel.loading.collectAsStateWithLifecycle()
    val previousOrientation = remember { mutableStateOf<Int?>(null) }

    // Keyed on orientation, this runs on first composition and again whenever orientation changes.
    // For example, rotating from portrait to landscape resends the new width and height in dp to
    // the view model.
    LaunchedEffect(orientation) {
        updateScreen(orientation, viewModel, configuration)
    }

    // The launcher is remembered across recompositions, and its result goes through
    // onActivityResult, which both picker buttons below rely on.
    val launcher: ManagedActivityResultLauncher<Intent, ActivityResult> = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = { activityResult ->
            onActivityResult(context, viewModel, activityResult)
        }
    )

    Surface {
        screenContent(navController, dataState, filteredList, viewModel, launcher, items, progress, gridSize)
    }
}

/**
 * Wraps the orientation and the configuration's screenWidthDp and screenHeightDp into
 * CurrentScreenParameters and hands them to updateGridParams.
 */
private fun updateScreen(
    orientation: Int,
    viewModel: StatusesViewModel2,
    configuration: Configuration
) {
    viewModel.updateGridParams(
        CurrentScreenParameters(
            orientation,
            configuration.screenWidthDp,
            configuration.screenHeightDp
        )
    )
}

@Composable
private fun screenContent(
    navController: NavController,
    dataState: State<FolderUiState?>,
    filteredList: State<List<MediaType>>,
    viewModel: StatusesViewModel2,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    items: State<List<StatusListItem>>,
    progress: State<Boolean>,
    gridSize: State<SingleItemGridSize>
) {
    Column(
        Modifier.fillMaxSize(),
        Arrangement.Top,
        Alignment.CenterHorizontally,
    ) {
        val onBackClick: () -> Unit = { navController.popBackStack() }
        // Filtering is offered only when the folder state is Data with a non-empty list.
        // FolderExists, WeHaveAccess, FolderNotExists and null all give false.
        val canOpenFilter : () -> Boolean = {
            when (dataState.value) {
                is FolderUiState.Data -> {
                    ((dataState.value) as FolderUiState.Data).data.isNotEmpty()
                }
                else -> { false }
            }
        }
        // Passed as lambdas so the top bar reads the current filter when it needs it and can call
        // back into the view model's applyFilter and onGridSizeChanged.
        val filteredItems = { filteredList.value }
        val onFilterUpdate: FilterUpdateFunction = viewModel::applyFilter
        val onGridChange: GridChangeFunction = viewModel::onGridSizeChanged

        StatusesTopAppBar(onBackClick, canOpenFilter, filteredItems, onFilterUpdate, onGridChange)
        // The when covers each FolderUiState case listed here plus null, and the Data branch is
        // the only one that shows items.
        when (dataState.value) {
            is FolderUiState.Data -> {
                StatusesTabsUI(
                    Modifier.fillMaxSize(),
                ) {
                    // StatusesTabsUI supplies the tab as it, so one TabContent body serves both
                    // tabs.
                    TabContent(
                        viewModel,
                        dataState,
                        items,
                        progress,
                        navController,
                        gridSize,
                        it
                    )
                }
            }
            is FolderUiState.FolderExists -> {
                RequestPermissionButton(
                    Modifier.fillMaxSize(),
                    stringResource(R.string.grant_access),
                ) {
                    // The button text asks to grant access, and the picker starts at the
                    // FolderExists uri.
                    openFolder(launcher, dataState)
                }
            }
            is FolderUiState.WeHaveAccess -> {
                LoadingIndicator(Modifier.fillMaxSize())
            }
            FolderUiState.FolderNotExists -> {
                RequestSearchButton(
                    Modifier.fillMaxSize(),
                ) {
                    // No folder was found, so the picker opens without a starting location.
                    openDefaultFolder(launcher)
                }
            }
            null -> {
                // state is not ready yet. Show splash
                LoadingIndicator(Modifier.fillMaxSize())
            }
        }
    }
}

@Composable
private fun TabContent(
    viewModel: StatusesViewModel2,
    dataState: State<FolderUiState?>,
    items: State<List<StatusListItem>>,
    progress: State<Boolean>,
    navController: NavController,
    gridSize: State<SingleItemGridSize>,
    currentTab: StatusesTab

    ) {
    // Pull-to-refresh reuses onResume, which is the same reload that a successful picker result
    // triggers.
    val onRefresh: RefreshDataFunction = viewModel::onResume

    // Every argument is a lambda, so the current state values are read only when
    // DataListUISingleTab calls them.
    DataListUISingleTab(
        data = { tabItems(currentTab, dataState, items) },
        emptyTextRes = { tabTitleRes(currentTab) },
        isRefreshing = { progress.value },
        onRefreshRequest = onRefresh,
        onStatusClicked = { status: SealedStatus ->
            onItemClick(navController, currentTab, status)
        },
        singleItemInGridSize = { gridSize.value },
    )
}

/**
 * Opens TimeRangeRoute with the tab and the tapped status's encodedUri. launchSingleTop keeps a
 * second tap from stacking another copy of the destination on top of the back stack.
 */
private fun onItemClick(
    navController: NavController,
    currentTab: StatusesTab,
    status: SealedStatus
) {
    navController.navigate(
        AppDestination.TimeRangeRoute(currentTab, status.encodedUri),
    ) { launchSingleTop = true }
}

/**
 * Preview yields the folder list only when the state is Data, and an empty list for any other
 * state or null. Downloaded yields the view model's sortedItems unchanged.
 */
private fun tabItems(
    currentTab: StatusesTab,
    dataState: State<FolderUiState?>,
    downloadedList: State<List<StatusListItem>>
) =
    when (currentTab) {
        StatusesTab.Preview -> {
            dataState.value?.let {
                (it as? FolderUiState.Data)?.data.orEmpty()
            } ?: emptyList()
        }

        StatusesTab.Downloaded -> downloadedList.value
    }

/**
 * Picks the string resource used as the tab's empty text: preview or downloaded.
 */
private fun tabTitleRes(currentTab: StatusesTab) =
    when (currentTab) {
        StatusesTab.Preview -> R.string.preview
        StatusesTab.Downloaded -> R.string.downloaded
    }

/**
 * This is called only from the FolderExists branch, so a non-null state is cast to FolderExists to
 * take its uri as the picker's starting point. A null state gives a picker with no start uri.
 */
private fun openFolder(
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    dataState: State<FolderUiState?>
) {
    val initialUri = if (dataState.value != null) {
        (dataState.value as FolderUiState.FolderExists).uri
    } else {
        null
    }
    launcher.launch(StatusesPermissions.createOpenIntent(initialUri))

}

private fun openDefaultFolder(launcher: ManagedActivityResultLauncher<Intent, ActivityResult>) {
    launcher.launch(StatusesPermissions.createOpenIntent(null))
}

/**
 * Any result other than RESULT_OK, including a user cancel, shows the error toast. On success, the
 * returned intent's data uri, possibly null, is passed to saveUriToCache, whose callback triggers
 * the reload.
 */
private fun onActivityResult(
    context: Context,
    viewModel: StatusesViewModel2,
    activityResult: ActivityResult
) {
    if (activityResult.resultCode == Activity.RESULT_OK) {
        val intent: Intent? = activityResult.data
        AppUtils.saveUriToCache(context, intent?.data) {
            refreshAfterPick(viewModel)
        }
    } else {
        AppUtils.showToast(context, R.string.error)
    }
}

/**
 * Invoked from the lambda passed to saveUriToCache, and it delegates straight to onResume.
 */
private fun refreshAfterPick(
    viewModel: StatusesViewModel2
) {
    viewModel.onResume()
}
