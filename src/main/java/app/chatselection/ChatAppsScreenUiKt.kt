/*
 * Shows the chat apps settings screen. It reports a screen view to analytics once, reads a list of
 * menu items from ChatAppSelectionViewModel and renders each item as a row under a titled header.
 * Row actions go through one shared handler, which maps three MenuAction values to navigation
 * destinations and ignores every other value.
 */
package app.chatselection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import app.R
import app.navigation.AppDestination
import io.MenuAction
import app.ui.commons.FullSizeColumn
import app.navigation.LocalNavController
import settings.ui.childs.SubMainScreenHeaderUi
import io.SubMainSettingItem
import settings.ui.childs.SubMainSettingItemRow
import app.util.AnalyticsUtils
import org.koin.androidx.compose.koinViewModel

/**
 * A screen listing the chat apps settings items.
 */
@Composable
fun ChatAppsScreenUi() {
    val navController = LocalNavController.current
    val context = LocalContext.current

    // The key is Unit, so the analytics event fires once when the screen enters composition and
    // not on every recomposition.
    LaunchedEffect(Unit) {
        AnalyticsUtils.trackScreen(context, "Chat apps settings")
    }

    // The view model is scoped to the current ViewModelStoreOwner. If there is no owner, the
    // screen stops at once with an error.
    val viewModelStoreOwner = LocalViewModelStoreOwner.current
        ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    val viewModel = koinViewModel<ChatAppSelectionViewModel>(viewModelStoreOwner = viewModelStoreOwner)
    // Collection pauses while the lifecycle is below STARTED, and each new list triggers
    // recomposition.
    val apps by viewModel.state.collectAsStateWithLifecycle()

    SubMainScreenHeaderUi(
        title = stringResource(id = R.string.chat_apps),
    ) {
        val actionHandler: (MenuAction) -> Unit = {
            when (it) {
                MenuAction.LaunchAutoDeleteSettings -> {
                    // launchSingleTop stops a second copy from stacking when the destination is
                    // already on top. restoreState brings back its saved state if it has any.
                    navController.navigate(AppDestination.BackupSettingsRoute) {
                        launchSingleTop = true
                        restoreState = true
                    }
                }

                MenuAction.LaunchReceivedMessageNotificationSettings -> {
                    navController.navigate(AppDestination.ContactRoute) {
                        launchSingleTop = true
                        restoreState = true
                    }
                }

                MenuAction.LaunchChangeChatAppSelection -> {
                    navController.navigate(AppDestination.ChangeSelectionRoute) {
                        launchSingleTop = true
                        restoreState = true
                    }
                }

                else -> {}
            }
        }
        // With no items, the header shows an empty full-size column.
        if (apps.isEmpty()) {
            FullSizeColumn {
            }
        } else {
            for (app in apps) {
                SubMainSettingItemRow(menuItem = app, onItemAction = actionHandler)
            }
        }
    }
}
