package app.wallpaper

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.preferences.GeneralDataStore2
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import so.WallpaperListMapper

/**
 * The wallpaper screen: the choices with the selected one, and whether the user may add gallery
 * pictures (pro).
 */
class WallpaperSelectionViewModel(
    private val wallpaperSelectionDataStore: WallpaperSelectionDataStore,
    generalDataStore: GeneralDataStore2,
) : ViewModel() {

    val uiState: StateFlow<WallpaperList> = wallpaperSelectionDataStore.state
        .map { WallpaperListMapper.map(it) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, WallpaperList())

    val mediaState: StateFlow<Boolean> = generalDataStore.enabledFlow()
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    fun select(choice: WallpaperChoice) {
        viewModelScope.launch { wallpaperSelectionDataStore.select(choice.storedName()) }
    }

    /** A picture picked from the gallery joins the choices and becomes the wallpaper. */
    fun setUri(uri: Uri?) {
        val uriString = uri?.toString() ?: return
        viewModelScope.launch {
            wallpaperSelectionDataStore.addGalleryUri(uriString)
            wallpaperSelectionDataStore.select(uriString)
        }
    }

    /** Only gallery pictures can be deleted. */
    fun delete(item: WallpaperChoice) {
        if (item !is WallpaperChoice.WallpaperFromGallery) return
        viewModelScope.launch { wallpaperSelectionDataStore.removeGalleryUri(item.uriString) }
    }

    private fun WallpaperChoice.storedName(): String = when (this) {
        WallpaperChoice.DefaultWallpaper -> Wallpaper.Blank.name
        is WallpaperChoice.WallpaperFromRes -> Wallpaper.entries.first { it.resId == resId }.name
        is WallpaperChoice.WallpaperFromGallery -> uriString
    }
}
