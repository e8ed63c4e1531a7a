package app.settings2

import android.content.Context

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey

import app.chat3.AppState
import app.media.FolderItem
import app.media.GridSizeChangeState
import statuses.data.MediaType

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * A class that uses Preferences DataStore to persist and read settings for the app.
 *
 * This class provides suspending functions for writing settings
 * and `Flow`s for observing them.
 */

class SettingsStore(private val appContext: Context) {

    /**
     * These strings name the stored entries; changing one leaves any value saved under the old
     * name unread.
     */
    private val mediaFilterKey = stringSetPreferencesKey("media_filter_key")
    private val confirmDeleteKey = booleanPreferencesKey("confirm_before_delete_status")
    private val gridSizeKey = stringPreferencesKey("grid_size_key_new")
    private val autoPlayKey = booleanPreferencesKey("auto_play_video")

    /**
     * A Flow that emits the current state of the 'Auto Play' setting.
     * It defaults to `true` if the setting has not been set by the user.
     */
    val autoPlayFlow: Flow<Boolean> = appContext.statusesDataStore.data.map { prefs ->
        prefs[autoPlayKey] ?: true
    }

    /**
     * A Flow that emits the current grid size setting.
     */
    val gridSizeFlow: Flow<FolderItem> = appContext.statusesDataStore.data.map { prefs ->
        FolderItem.fromName(prefs[gridSizeKey])
    }

    /**
     * A Flow that emits the current setting for 'Confirm Deletion'.
     * It defaults to `true` if the setting has not been set by the user.
     */
    val confirmDeleteFlow: Flow<Boolean> = appContext.statusesDataStore.data.map { prefs ->
        prefs[confirmDeleteKey] ?: true
    }

    /**
     * A Flow that emits the current list of active media filters.
     * It defaults to `MediaType.defaultSelection()` if no filters have been set.
     */
    val mediaFilterFlow: Flow<List<MediaType>> = appContext.statusesDataStore.data.map { prefs ->
        MediaType.toMediaTypes(prefs[mediaFilterKey] ?: MediaType.defaultSelection())
    }

    suspend fun setGridExpansion(expansion: GridSizeChangeState) {
        // Reading and writing inside one edit block makes this read-modify-write a single
        // transaction, so concurrent edits cannot overwrite each other.
        appContext.statusesDataStore.edit { prefs ->
            val currentSize = FolderItem.fromName(prefs[gridSizeKey])
            val newSize = when (expansion) {
                GridSizeChangeState.Expand -> FolderItem.expand(currentSize)
                GridSizeChangeState.Collapse -> FolderItem.collapse(currentSize)
            }
            prefs[gridSizeKey] = newSize.name
        }
    }

    /**
     * Toggles the 'Auto Play' setting in the DataStore.
     */
    suspend fun toggleAutoPlay() = appContext.statusesDataStore.edit { prefs ->
        val isAutoPlay = prefs[autoPlayKey] ?: true
        prefs[autoPlayKey] = !isAutoPlay
    }

    /**
     * Toggles the 'Confirm deletion' setting in the DataStore.
     */
    suspend fun toggleConfirmBeforeDelete() {
        appContext.statusesDataStore.edit { prefs ->
            val isConfirmDelete = prefs[confirmDeleteKey] ?: true
            prefs[confirmDeleteKey] = !isConfirmDelete
        }
    }

    /**
     * Sets the 'Confirm deletion' setting in the DataStore.
     */
    suspend fun setConfirmBeforeDelete(enabled: Boolean) {
        appContext.statusesDataStore.edit { prefs ->
            prefs[confirmDeleteKey] = enabled
        }
    }

    /**
     * With no stored filter, toggling starts from the default selection and then saves the whole
     * list. Toggling off the only selected type leaves it selected, but the list is still written
     * back.
     */
    suspend fun toggleMediaFilter(mediaType: MediaType) {
        appContext.statusesDataStore.edit { prefs ->
            val currentTypes = MediaType.toMediaTypes(prefs[mediaFilterKey] ?: MediaType.defaultSelection()).toMutableList()

            // Membership decides the direction: a present type is removed, an absent one is added.
            val futureState = if (currentTypes.contains(mediaType)) AppState.OFF else AppState.ON
            when (futureState) {
                AppState.ON    -> currentTypes.add(mediaType)
                // never remove the last remaining filter
                AppState.OFF   -> if (currentTypes.size > 1) currentTypes.remove(mediaType)
            }
            prefs[mediaFilterKey] = MediaType.toKeys(currentTypes)
        }
    }
}
