/*
 * Shows the display settings screen: it collects the settings rows, the previewRows value (from
 * themeIndex) and the dynamic colors flag from ThemeSettingsViewModel, then draws each row in a
 * scrolling column under a titled header. Row taps either navigate to the themes or wallpaper
 * destination or go to the view model, and only the MessagePreviewRows row gets an inline number
 * stepper. A boolean state flag, set from inside the rows and read by a keyed effect, links a
 * refused themes tap to a snackbar.
 */
package oo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import app.navigation.AppDestination
import io.MenuAction
import io.SubMainSettingItem
import settings.ui.IncreaseAndDecrease
import app.resources.StringResources
import settings.ui.childs.SubMainSettingItemRow
import settings.ui.childs.SubMainScreenHeaderUi
import app.navigation.LocalNavController
import org.koin.androidx.compose.koinViewModel
import app.util.AnalyticsUtils
import app.ui.commons.FullSizeColumn

@Composable fun DisplaySettingsScreen() { val navController = LocalNavController.current
    val context = LocalContext.current
    val viewModel: ThemeSettingsViewModel = koinViewModel()
    val items by viewModel.items.collectAsStateWithLifecycle()
    val previewRows by viewModel.themeIndex.collectAsStateWithLifecycle()
    val dynamicColors by viewModel.dynamicColors.collectAsStateWithLifecycle()
    val messageState = remember { SnackbarHostState() }
    // The message text is looked up once and kept for the life of this composition, so the effect
    // below does not resolve it again on each show.
    val themesMessage = remember { context.getString(StringResources.themesUnavailableMessage) }
    var refreshDynamicThemeMessage by remember { mutableStateOf(false) }
    // showSnackbar suspends until the snackbar goes away, and only then is the flag cleared. A
    // second tap while it is still showing sets true over true, which does not restart the effect,
    // so that tap adds no snackbar.
    LaunchedEffect(refreshDynamicThemeMessage) { if (refreshDynamicThemeMessage) { messageState.showSnackbar(themesMessage); refreshDynamicThemeMessage = false } }
    // The Unit key makes the screen event fire once each time this screen enters composition, not
    // on every recomposition.
    LaunchedEffect(Unit) { AnalyticsUtils.trackScreen(context, "Display settings") }
    SubMainScreenHeaderUi(title = stringResource(StringResources.displaySettingsTitle)) {
        SubMainHeaderContent(messageState, items, dynamicColors, navController, viewModel, previewRows) { refreshDynamicThemeMessage = it }
    }
}

@Composable fun ColumnScope.SubMainHeaderContent(
    messageState: SnackbarHostState,
    items: List<SubMainSettingItem>,
    dynamicColors: Boolean,
    navController: NavHostController,
    viewModel: ThemeSettingsViewModel,
    previewRows: Int,
    setRefreshDynamicThemeMessage: (Boolean) -> Unit
) {
    // With no items, an empty column is drawn and no SnackbarHost is created.
    if (items.isEmpty()) FullSizeColumn { } else {
        // weight(1f) gives the scroll area the header column's remaining height, which leaves the
        // SnackbarHost below it.
        Column(
            modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            items.forEach { item ->
                SubMainSettingItemRow(menuItem = item, extraSub = { MessageListItem(item, viewModel, previewRows) }, onItemAction = { action ->
                    when (action) {
                        // With dynamic colors on, the themes screen is not opened and a message is shown instead
                        MenuAction.OpenThemes -> if (!dynamicColors) navController.navigate(AppDestination.Themes) { launchSingleTop = true; restoreState = true } else setRefreshDynamicThemeMessage(true)
                        // launchSingleTop stops repeated taps from stacking more than one
                        // wallpaper entry on the back stack.
                        MenuAction.LaunchCustomWallpaper -> navController.navigate(AppDestination.Wallpaper) { launchSingleTop = true }
                        else -> viewModel.onAction(action)
                    }
                })
            }
        }
        SnackbarHost(messageState)
    }
}

@Composable fun MessageListItem(item: SubMainSettingItem, viewModel: ThemeSettingsViewModel, previewRows: Int) {
    // Every other row gets an empty extra slot. The stepper shows previewRows, and each new value
    // is handed to setTheme.
    if (item.action == MenuAction.MessagePreviewRows) {
        IncreaseAndDecrease(modifier = Modifier.padding(start = 24.dp, top = 8.dp), value = previewRows) { viewModel.setTheme(it) }
    }
}
