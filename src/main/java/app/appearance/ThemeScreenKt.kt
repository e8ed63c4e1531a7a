/*
 * Renders the theme settings screen from several AppearanceViewModel flows and sends the screen
 * orientation back to the view model. The visible flow is used as the purchase status, and it
 * decides whether a theme tap applies the theme or opens the upgrade dialog. Two saveable flags
 * control the dialogs. The color picker can raise the upgrade dialog through a callback, so both
 * dialogs may be open at the same time. The theme list and grid scroll inside a weighted column,
 * while the row that opens the picker stays fixed below it.
 */
package app.appearance

import android.content.res.Configuration
import app.util.AnalyticsUtils
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.themecolor.ThemeColorPickerDialog
import app.ui.commons.CustomTopAppBar
import app.ui.commons.VerticalSpace
import app.navigation.LocalNavController
import org.koin.androidx.compose.koinViewModel
import app.resources.StringResources
import domain.PredefinedTheme
import themes.AskForMoreThemesRow
import themes.OneThemeItem
import themes.UserRequestedThemesRow
import app.dialogs.AskForUpgradeDialog

/**
 * Theme settings screen. Without a purchase, only PredefinedTheme.Default can be chosen, and every
 * other choice opens the upgrade dialog instead.
 */
@Composable
fun ThemeScreen() {
    val context = LocalContext.current
    val navController = LocalNavController.current
    // Keyed on Unit, so the screen is tracked once each time it enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        AnalyticsUtils.trackScreen(context, "Theme screen")
    }
    val appearanceViewModel: AppearanceViewModel = koinViewModel()
    // This value is read inside every click handler below, so a change in purchase status takes
    // effect on the next tap without rebuilding the handlers.
    val isPurchased by appearanceViewModel.visible.collectAsStateWithLifecycle()
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so these
    // values can be stale until the screen is visible again.
    val themeList by appearanceViewModel.chunks.collectAsStateWithLifecycle()
    val selectedTheme by appearanceViewModel.themeSelection.collectAsStateWithLifecycle()
    // A list of rows: each inner list becomes one horizontal Row in the grid below.
    val colorGroups by appearanceViewModel.items.collectAsStateWithLifecycle()
    // This Dp is both the side of every grid square and the base for the selection tick size.
    val squareSize by appearanceViewModel.gridSize.collectAsStateWithLifecycle()
    val orientation = LocalConfiguration.current.orientation

    // Keyed on orientation, so the view model gets the orientation on first composition and again
    // only when it changes.
    LaunchedEffect(orientation) {
        // Anything other than portrait is treated as landscape
        val screenOrientation = if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            ScreenOrientation.Portrait
        } else {
            ScreenOrientation.Landscape
        }
        appearanceViewModel.setScreenOrientation(screenOrientation)
    }
    // rememberSaveable keeps both dialog flags through rotation and saved-state restore, so an
    // open dialog reopens afterwards.
    val showBottomSheetDialog = rememberSaveable { mutableStateOf(false) }
    val openDialog = rememberSaveable { mutableStateOf(false) }

    Surface(
        Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background,
        contentColor = MaterialTheme.colorScheme.onBackground
    ) {
        // The upgrade dialog can be requested from three places: the requested-themes row, the
        // grid and the color picker.
        if (showBottomSheetDialog.value) {
            AskForUpgradeDialog(
                onDismiss = {
                    showBottomSheetDialog.value = false
                }
            )
        }

        if (openDialog.value) {
            // showAskForSubscriptionDialog sets only the upgrade flag and leaves openDialog true,
            // so the picker stays open under the upgrade dialog.
            ThemeColorPickerDialog(
                onDismiss = {
                    openDialog.value = false
                },
                showAskForSubscriptionDialog = {
                    showBottomSheetDialog.value = true
                }
            )
        }

        Column(modifier = Modifier.Companion.fillMaxSize()) {
            CustomTopAppBar(
                title = stringResource(StringResources.theme_screen_title),
                onBack = { navController.navigateUp() })
            VerticalSpace(height = 24.dp)

            // weight(1f) limits the scrolling list to the leftover height, which keeps
            // AskForMoreThemesRow visible below it.
            Column(
                modifier = Modifier.Companion.fillMaxSize().weight(1f)
                    .verticalScroll(rememberScrollState())
            ) {
                Text(
                    text = stringResource(StringResources.themes_title),
                    color = MaterialTheme.colorScheme.primary,
                    modifier = Modifier.Companion.padding(horizontal = 16.dp).padding(bottom = 16.dp),
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium
                )

                UserRequestedThemesRow(
                    selectedTheme,
                    themeList,
                    onClick = {
                        if (!isPurchased) {
                            showBottomSheetDialog.value = true
                        } else {
                            // it is whatever value UserRequestedThemesRow passes to onClick, given
                            // to the view model unchanged.
                            appearanceViewModel.setUserRequestedTheme(it)
                        }
                    }
                )

                Text(
                    text = stringResource(StringResources.theme_options_title),
                    color = MaterialTheme.colorScheme.primary,
                    modifier = Modifier.Companion.padding(horizontal = 16.dp).padding(bottom = 16.dp),
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium
                )

                Column(modifier = Modifier.Companion.fillMaxWidth()) {
                    // With SpaceBetween, the first item sits at the start and the last at the end.
                    // For example, a row of three items has equal gaps between them, and a row
                    // with one item stays at the start.
                    colorGroups.forEach { rowItems ->
                        Row(
                            modifier = Modifier.Companion.fillMaxWidth().padding(horizontal = 24.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Each item is a gridSize square whose selection tick is 30% of its
                            // side. For example, 60.dp gives 18.dp.
                            rowItems.forEach { item ->
                                OneThemeItem(
                                    modifier = Modifier.Companion.size(squareSize),
                                    themeModel = { item },
                                    isChecked = { item.themeModel == selectedTheme },
                                    onClicked = {
                                        if (!isPurchased && item.themeModel != PredefinedTheme.Default) {
                                            showBottomSheetDialog.value = true
                                        } else {
                                            appearanceViewModel.setSelectedOption(item.themeModel)
                                        }
                                    },
                                    indicatorSize = squareSize / 100 * 30
                                )
                            }
                        }
                    }
                }
            }

            // This row sits outside the weighted scrolling column, so it stays on screen; tapping
            // it opens the color picker.
            AskForMoreThemesRow(
                modifier = Modifier.Companion.padding(top = 16.dp)
                    .clickable {
                        openDialog.value = true
                    }
            )
        }
    }
}
