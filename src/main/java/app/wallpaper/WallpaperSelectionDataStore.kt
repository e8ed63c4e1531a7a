package app.wallpaper

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

private val Context.wallpaperSelectionDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "wallpaper_selection_ds",
    corruptionHandler = ReplaceFileCorruptionHandler(produceNewData = { emptyPreferences() })
)

/**
 * The chosen chat wallpaper and the gallery pictures added to the choice. Nothing stored means
 * [Wallpaper.Blank], no wallpaper.
 */
class WallpaperSelectionDataStore(private val context: Context) {

    private val selectedKey = stringPreferencesKey("selected_wallpaper_name")
    private val galleryKey = stringSetPreferencesKey("gallery_wallpaper_uris")

    private val data get() = context.wallpaperSelectionDataStore.data

    val selectedWallpaper: Flow<String> =
        data.map { it[selectedKey] ?: Wallpaper.Blank.name }.distinctUntilChanged()

    val galleryUris: Flow<List<String>> =
        data.map { it[galleryKey]?.toList() ?: emptyList() }.distinctUntilChanged()

    val state: Flow<WallpaperSelectionState> = data.map {
        WallpaperSelectionState(
            galleryUris = it[galleryKey]?.toList() ?: emptyList(),
            selectedWallpaper = it[selectedKey] ?: Wallpaper.Blank.name,
        )
    }.distinctUntilChanged()

    /** [name] is a [Wallpaper] name or a gallery URI string. */
    suspend fun select(name: String) {
        context.wallpaperSelectionDataStore.edit { it[selectedKey] = name }
    }

    suspend fun addGalleryUri(uri: String) {
        context.wallpaperSelectionDataStore.edit { it[galleryKey] = (it[galleryKey] ?: emptySet()) + uri }
    }

    /** Removing the selected picture falls back to no wallpaper. */
    suspend fun removeGalleryUri(uri: String) {
        context.wallpaperSelectionDataStore.edit {
            it[galleryKey] = (it[galleryKey] ?: emptySet()) - uri
            if (it[selectedKey] == uri) it[selectedKey] = Wallpaper.Blank.name
        }
    }
}
