/*
 * Stores the media screen settings in one preferences DataStore: grid size, delete confirmation,
 * video autoplay and the scan pause and busy flags. Readers get flows mapped from the store's
 * data. Writers go through edit, which applies each change in one transaction and then emits to
 * every flow. Missing keys fall back to defaults at read time, so a new or reset file acts as the
 * default settings.
 */
package app.fentalor2

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import app.media.FolderItem
import app.media.GridSizeChangeState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * One DataStore per process for this file name; a corrupt file is reset to empty preferences.
 */
private val Context.mediaDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "whats_app_media_ds",
    corruptionHandler = ReplaceFileCorruptionHandler(
        produceNewData = { emptyPreferences() }
    )
)

/**
 * Settings of the media screen, the counterpart of app.settings2.SettingsStore for statuses.
 */
class MediaDataStore(private val appContext: Context) {

    // These names are the keys in the stored file. Renaming one drops the value users have saved
    // under it.
    private val gridSizeKey = stringPreferencesKey("media_grid_size_key")
    private val confirmDeleteKey = booleanPreferencesKey("confirm_before_delete_media")
    private val autoPlayKey = booleanPreferencesKey("auto_play_media_video")
    private val pausedKey = booleanPreferencesKey("media_scan_paused")
    private val busyKey = booleanPreferencesKey("media_busy")

    private val data get() = appContext.mediaDataStore.data

    // Before any grid change is saved the key is absent, and FolderItem.fromName gets null.
    fun gridSizeMediaItemNumFlow(): Flow<FolderItem> = data.map { FolderItem.fromName(it[gridSizeKey]) }

    suspend fun saveGridSizeChange(expansion: GridSizeChangeState) {
        // Read and write in one edit, so concurrent changes cannot overwrite each other.
        appContext.mediaDataStore.edit { prefs ->
            val currentSize = FolderItem.fromName(prefs[gridSizeKey])
            // Expand and collapse move one step from the stored size. The result is saved by its
            // enum name, which fromName reads back.
            val newSize = when (expansion) {
                GridSizeChangeState.Expand -> FolderItem.expand(currentSize)
                GridSizeChangeState.Collapse -> FolderItem.collapse(currentSize)
            }
            prefs[gridSizeKey] = newSize.name
        }
    }

    // Writing true stops scanning, because the scanning flow negates this key.
    suspend fun setPaused(paused: Boolean) {
        appContext.mediaDataStore.edit { it[pausedKey] = paused }
    }

    /** True while scanning is not paused. */
    val scanning: Flow<Boolean> = data.map { !(it[pausedKey] ?: false) }

    // Nothing in this class writes the busy key, so here it reads false until some other writer
    // sets it.
    val busy: Flow<Boolean> = data.map { it[busyKey] ?: false }

    // Confirmation defaults to on, and the toggle below assumes the same default.
    val confirmDeleteFlow: Flow<Boolean> = data.map { it[confirmDeleteKey] ?: true }

    val autoPlayFlow: Flow<Boolean> = data.map { it[autoPlayKey] ?: true }

    // When the key is unset, the first toggle stores false, which turns confirmation off. The
    // second toggle stores true.
    suspend fun toggleConfirmBeforeDelete() {
        appContext.mediaDataStore.edit { it[confirmDeleteKey] = !(it[confirmDeleteKey] ?: true) }
    }

    // This uses the same default as autoPlayFlow, so when the key is unset the first toggle turns
    // autoplay off.
    suspend fun toggleAutoPlayVideo() {
        appContext.mediaDataStore.edit { it[autoPlayKey] = !(it[autoPlayKey] ?: true) }
    }
}
