/*
 * Shows the wallpaper selection screen. It records a screen view, then reads the wallpaper list
 * and an entitlement flag from a Koin-provided view model and renders them through a shared header
 * and list. Tapping add does one of three things: it opens the upgrade dialog, requests the
 * required permissions, or launches the system image picker. A picked image URI goes back to the
 * view model. Sheet visibility lives in the top-level composable and is passed down with a setter,
 * so the content composable holds no state of its own.
 */
package app.wallpaper.ui

import app.util.AnalyticsUtils
import android.app.Activity
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.dialogs.AskForUpgradeDialog
import settings.ui.childs.SubMainScreenHeaderUi
import permissions.PermissionLauncherHelper
import app.wallpaper.WallpaperList
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import permissions.rememberPermissionsLauncher
import permissions.rememberPermissionsState
import app.permission.PermissionManager
import permissions.PermissionStatus
import app.R
import app.wallpaper.WallpaperSelectionViewModel

internal val smallSize = 125.dp

internal val largeSize = 250.dp

/**
 * Invokes the user interface elements associated with
 * the selection of the wallpaper.
 */
@Composable
internal fun WallpaperSelectionUI() {

    val context = LocalContext.current

    // Analytics Rule
    LaunchedEffect(Unit) {
        AnalyticsUtils.trackScreen(context, "Wallpaper selection screen")
    }

    val viewModel: WallpaperSelectionViewModel = koinViewModel()
    val permissionManager: PermissionManager = koinInject()

    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val mediaState by viewModel.mediaState.collectAsStateWithLifecycle()

    // Controls the upgrade dialog. It starts hidden and is set back to false when the dialog is
    // dismissed.
    var isSheetVisible by remember { mutableStateOf(false) }

    // The spread array is also passed down, so the same permission list is both checked and
    // requested.
    val allPermissions = permissionManager.getRequiredPermissions().toTypedArray()
    val permissionsState by rememberPermissionsState(*allPermissions)

    val pickerLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // The picked content URI, which is null when the result carries no data, is handed to
            // the view model as it is.
            val uri = result.data?.data
            viewModel.setUri(uri)
        }
    }

    // Once the user answers the permission prompt, the picker opens only if every requested
    // permission was granted. A partial or full denial leaves the screen unchanged.
    val permissionLauncher = rememberPermissionsLauncher { perms ->
        for ((key, value) in perms) {
        }
        if (permissionManager.areAllGranted(perms)) {
            pickerLauncher.launch(createPickImageIntent())
        }
    }

    SubMainScreenHeaderUi(
        title = stringResource(R.string.wallpaper_selection_title),
        content = {
            WallpaperSelectionContent(
                uiState = uiState,
                viewModel = viewModel,
                mediaState = mediaState,
                permissionsState = permissionsState,
                pickerLauncher = pickerLauncher,
                permissionLauncher = permissionLauncher,
                isSheetVisible = isSheetVisible,
                onSheetVisibleChange = { isSheetVisible = it },
                permissions = allPermissions
            )
        }
    )
}

private fun createPickImageIntent(): Intent {
    return Intent(Intent.ACTION_PICK).apply {
        type = "image/*"
    }
}

@Composable
private fun WallpaperSelectionContent(
    uiState: WallpaperList,
    viewModel: WallpaperSelectionViewModel,
    mediaState: Boolean,
    permissionsState: PermissionStatus,
    pickerLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    permissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    isSheetVisible: Boolean,
    onSheetVisibleChange: (Boolean) -> Unit,
    permissions: Array<String>
) {
    // 1. Handle Upgrade Dialog Display
    if (isSheetVisible) {
        AskForUpgradeDialog(onDismiss = { onSheetVisibleChange(false) })
    }

    // 2. Render Reusable List UI
    SubMainScreenHeaderContent(
        items = { uiState.list },
        selectedItem = { uiState.selectedWallpaper },
        onItemSelected = { choice ->
            viewModel.select(choice)
        },
        onAddClick = {
            // Without entitlement, ask for an upgrade instead
            if (mediaState) {
                // If entitled, check/request storage permission
                if (permissionsState.isGranted) {
                    // The permission is already held, so the picker opens directly without another
                    // prompt.
                    pickerLauncher.launch(createPickImageIntent())
                } else {
                    // The result of this request arrives in the permissionLauncher callback, which
                    // opens the picker only if all permissions were granted.
                    PermissionLauncherHelper.launch(permissionLauncher, *permissions)
                }
            } else {
                // Setting the flag makes AskForUpgradeDialog appear on the next recomposition of
                // this content.
                onSheetVisibleChange(true)
            }
        },
        onItemActionSelected = { item ->
            viewModel.delete(item)
        }
    )
}
