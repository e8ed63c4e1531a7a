/*
 * Pairs gallery URI entries with the currently selected wallpaper.
 */
package app.wallpaper

data class WallpapersSelectionUIState(
    val galleryUrisList: List<Any>,
    val selectedWallpaper: WallpaperChoice,
)
