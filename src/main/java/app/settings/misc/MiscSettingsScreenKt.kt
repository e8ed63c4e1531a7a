/*
 * Shows the miscellaneous settings screen. It gets MiscSettingsViewModel from Koin, collects its
 * item list while the lifecycle is active, logs a screen view and fills a Surface with a titled
 * header around the list. Row clicks go to the view model's onItemClicked.
 */
package app.settings.misc

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.resources.StringResources
import app.settings.common.SettingsHeader
import settings.ui.childs.SubMainSettingsList
import io.SubMainSettingItem
import app.ui.commons.FirebaseTrackScreen
import settings.ui.childs.SubMainScreenHeaderUi
import org.koin.androidx.compose.koinViewModel

@Composable
fun MiscSettingsScreen() {
    val viewModel = koinViewModel<MiscSettingsViewModel>()
    // collectAsStateWithLifecycle pauses collection while the lifecycle is below STARTED, and its
    // first value is the view model's current list.
    val items = viewModel.items.collectAsStateWithLifecycle()
    FirebaseTrackScreen(screenName = "Misc settings screen")

    Surface(
        modifier = Modifier.fillMaxSize(),
    ) {
        MiscSettingsContent(viewModel, items)
    }
}

private fun State<List<SubMainSettingItem>>.itemsOf(): List<SubMainSettingItem> {
    return value
}

/**
 * Passes the State rather than its value, so the read of the list happens inside MiscSettingsList.
 */
@Composable
private fun MiscSettingsContent(
    viewModel: MiscSettingsViewModel,
    items: State<List<SubMainSettingItem>>,
) {
    SubMainScreenHeaderUi(title = stringResource(StringResources.miscSettings)) {
        MiscSettingsList(
            viewModel = viewModel,
            items = items
        )
    }
}

@Composable
private fun MiscSettingsList(
    viewModel: MiscSettingsViewModel,
    items: State<List<SubMainSettingItem>>,
) {
    // The view model's list starts empty and fills only after all four store flows emit, so this
    // full-size SettingsHeader is what shows until then.
    if (items.itemsOf().isEmpty()) {
        SettingsHeader(
            modifier = Modifier.fillMaxSize()
        )
    } else {
        SubMainSettingsList(
            items = items.itemsOf(),
            onItemClick = viewModel::onItemClicked
        )
    }
}
