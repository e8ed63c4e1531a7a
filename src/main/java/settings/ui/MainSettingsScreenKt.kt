/*
 * Builds the main settings screen. MainSettingsScreen records a screen view, reads the item list
 * and a policy-dialog flag from a Koin-provided view model, and passes them to SettingsContent.
 * SettingsContent shows up to two dialogs above a top bar and the item list drawn by
 * LazyItemsView. A click either goes to the view model or navigates. The DataPolicy destination
 * instead opens the language dialog while LanguageManager.isLanguageDialogEnabled is true.
 */
package settings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import app.util.trackScreen
import app.R
import settings.ui.childs.MainSettingTitle
import settings.ui.childs.MainSettingsItem
import app.ui.commons.CustomTopAppBar
import app.ui.commons.VerticalSpace
import io.SettingAction
import io.SettingItem
import io.SettingsEvent
import language.ChangeLangDialog
import app.language.LanguageManager
import app.navigation.NavLocals
import app.navigation.AppDestination
import org.koin.androidx.compose.koinViewModel
import policy.changeDataPolicyDialogUi
import app.autodelete.viewmodel.SettingsViewModel

@Composable
fun MainSettingsScreen() {
    val navController = NavLocals.current
    val contexto = LocalContext.current
    // Keyed on Unit, so tracking runs once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { contexto.trackScreen("Main settings screen") }

    // Flag for the language dialog; remember keeps it across recompositions, but it resets to
    // false once the screen leaves composition.
    val dataPolicyDialog =
        remember {
            mutableStateOf(false)
        }

    val viewModel = koinViewModel<SettingsViewModel>()
    // Collection pauses while the lifecycle is below STARTED, so the list does not update in the
    // background.
    val settings by viewModel.items.collectAsStateWithLifecycle()
    // False is used until the LiveData emits, so the policy dialog starts hidden.
    val confirmDialogVisible by viewModel.policyEventLiveData.observeAsState(false)

    val callbackNav: (AppDestination?, SettingsEvent?) -> Unit = { destination, action ->
        if (destination != null) {
            if (destination == AppDestination.DataPolicy &&
                LanguageManager.isLanguageDialogEnabled
            ) {
                dataPolicyDialog.value = true
            } else {
                navController.navigate(destination) {
                    launchSingleTop = true
                    restoreState = true
                }
            }
        } else if (action != null) {
            viewModel.handleAction(action)
        }
    }

    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background,
        contentColor = MaterialTheme.colorScheme.onBackground,
    ) {
        SettingsContent(
            viewModel,
            dataPolicyDialog,
            confirmDialogVisible,
            navController,
            settings,
        )
    }
}

/**
 * Holds no state of its own beyond the passed MutableState. It writes dataPolicyDialog to open and
 * close the language dialog and sends every other effect to the view model or navController.
 */
@Composable
private fun SettingsContent(
    viewModel: SettingsViewModel,
    dataPolicyDialog: MutableState<Boolean>,
    confirmDialogVisible: Boolean,
    navController: NavController,
    settings: List<SettingItem>,
) {
    // Dialogo de idioma.
    if (dataPolicyDialog.value) {
        ChangeLangDialog(
            onDismiss = {
                dataPolicyDialog.value = false
            },
        )
    }

    // The view model owns this visibility and hides it through dismissPolicyEvent.
    if (confirmDialogVisible) {
        changeDataPolicyDialogUi(viewModel::dismissPolicyEvent, null)
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        CustomTopAppBar(
            title = stringResource(R.string.settings),
            onBackClicked = { navController.navigateUp() },
        )
        VerticalSpace(height = 16.dp)

        // HOME SETTINGS
        LazyItemsView(
            modifier = Modifier.fillMaxSize(),
            list = settings,
            onItemClick = { action ->
                when (action) {
                    is SettingAction.ClickAction -> {
                        viewModel.handleAction(action.maninSettingClickAction)
                    }

                    is SettingAction.NavigationAction -> {
                        val destination = action.destinations
                        // Example: tapping the DataPolicy entry while isLanguageDialogEnabled is
                        // true only sets the flag and shows ChangeLangDialog; with it false, or
                        // for any other destination, the app navigates.
                        if (destination == AppDestination.DataPolicy &&
                            LanguageManager.isLanguageDialogEnabled
                        ) {
                            dataPolicyDialog.value = true
                        } else {
                            // launchSingleTop avoids stacking a second copy when the destination
                            // is already on top, and restoreState brings back state saved when
                            // that destination was earlier popped with saveState.
                            navController.navigate(destination) {
                                launchSingleTop = true
                                restoreState = true
                            }
                        }
                    }
                }
            },
        )
    }
}

@Composable
fun LazyItemsView(
    modifier: Modifier = Modifier,
    list: List<SettingItem>,
    onItemClick: (SettingAction) -> Unit,
) {
    // One remembered state is given both to the scrollbar modifier and to the LazyColumn, so both
    // work from the same scroll position.
    val listState = rememberLazyListState()
    LazyColumn(
        modifier = modifier.scrollbar(listState),
        state = listState,
        contentPadding =
            androidx.compose.foundation.layout.PaddingValues(
                start = 16.dp,
                top = 4.dp,
                end = 16.dp,
                bottom = 16.dp,
            ),
        verticalArrangement = Arrangement.spacedBy(0.dp),
    ) {
        // An empty list still yields one blank entry instead of none.
        if (list.isEmpty()) {
            item { }
        } else {
            // Items are keyed by their text, so texts must be unique in the list, since Compose
            // rejects duplicate keys in a lazy list; the key lets item state follow its item when
            // the list changes.
            items(
                items = list,
                key = { it.text },
            ) { item ->
                when (item) {
                    is SettingItem.ActionableSettingItem -> {
                        MainSettingsItem(
                            modifier = Modifier.fillMaxWidth(),
                            item = item,
                            onClick = onItemClick,
                        )
                    }

                    is SettingItem.TitleSettingItem -> {
                        // Section titles are dimmed to 70% opacity and get extra space above them
                        // to set groups apart.
                        MainSettingTitle(
                            modifier = Modifier.alpha(0.7f).padding(start = 16.dp, top = 24.dp, bottom = 16.dp),
                            item = item,
                        )
                    }
                }
            }
        }
    }
}
