/*
 * Builds the four toggle rows of the miscellaneous settings screen from two stores and turns row
 * clicks back into store toggles. On creation it combines the confirm-delete and auto-play flows
 * of the statuses store and the media store into one list held in a StateFlow, which the screen
 * reads. Clicks never edit that list directly, so a row's checked state changes only when a store
 * flow emits again.
 */
package app.settings.misc

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.resources.Drawables
import app.resources.StringResources
import app.chat3.UiText
import io.MenuAction
import io.SubMainSettingItem
import app.settings2.SettingsStore
import app.fentalor2.MediaDataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MiscSettingsViewModel(
    private val statusesDataStore: SettingsStore,
    private val mediaDatastore: MediaDataStore,
) : ViewModel() {

    /**
     * Starts empty, so readers see no rows until the combined flow first emits.
     */
    private val mutableItems = MutableStateFlow<List<SubMainSettingItem>>(emptyList())
    val items = mutableItems.asStateFlow()

    init {
        startCollectingItems()
    }


    private fun startCollectingItems() {
        // Runs on the IO dispatcher in viewModelScope, so collection stops when the view model is
        // cleared.
        viewModelScope.launch(Dispatchers.IO) {
            // combine waits until each of the four flows has emitted once, then rebuilds the whole
            // four-item list whenever any of them emits. Its lambda receives values in the order
            // the flows are listed, so reordering the flows without the parameters would, for
            // example, attach media confirm-delete to the statuses auto-play row.
            combine(
                statusesDataStore.confirmDeleteFlow,
                statusesDataStore.autoPlayFlow,
                mediaDatastore.confirmDeleteFlow,
                mediaDatastore.autoPlayFlow,
            ) { confirmDeleteStatuses, autoPlayStatus, confirmDeleteMedia, autoPlayMediaVideo ->
                listOf(
                    SubMainSettingItem(
                        titleRes = StringResources.statusesConfirmDelete,
                        iconRes = Drawables.statusesDelete,
                        isChecked = confirmDeleteStatuses,
                        action = MenuAction.ReverseStatusesConfirmDelete
                    ),
                    SubMainSettingItem(
                        title = UiText.FormattedLogMessage(StringResources.statusesAutoPlay),
                        iconRes = Drawables.autoPlay,
                        isChecked = autoPlayStatus,
                        action = MenuAction.ReverseAutoPlayStatus
                    ),
                    SubMainSettingItem(
                        titleRes = StringResources.mediaConfirmDelete,
                        iconRes = Drawables.mediaDelete,
                        isChecked = confirmDeleteMedia,
                        action = MenuAction.ReverseMediaConfirmDelete
                    ),
                    SubMainSettingItem(
                        title = UiText.FormattedLogMessage(StringResources.mediaAutoPlayVideo),
                        iconRes = Drawables.autoPlay,
                        isChecked = autoPlayMediaVideo,
                        action = MenuAction.ReverseAutoPlayMediaVideo
                    ),
                )
            }.collectLatest { list ->
                mutableItems.update { list }
            }
        }
    }

    /**
     * Each branch launches its toggle in viewModelScope and returns at once, without waiting for
     * the store to change. Actions other than the four listed do nothing.
     */
    fun onItemClicked(subMainSettingAction: MenuAction) {
        when (subMainSettingAction) {
            MenuAction.ReverseStatusesConfirmDelete -> {
                viewModelScope.launch {
                    statusesDataStore.toggleConfirmBeforeDelete()
                }
            }

            MenuAction.ReverseMediaConfirmDelete -> {
                viewModelScope.launch {
                    mediaDatastore.toggleConfirmBeforeDelete()
                }
            }

            MenuAction.ReverseAutoPlayStatus -> {
                viewModelScope.launch {
                    statusesDataStore.toggleAutoPlay()
                }
            }

            MenuAction.ReverseAutoPlayMediaVideo -> {
                viewModelScope.launch {
                    mediaDatastore.toggleAutoPlayVideo()
                }
            }

            else -> Unit
        }
    }
}
