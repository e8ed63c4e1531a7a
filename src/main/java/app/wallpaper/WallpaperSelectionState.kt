package app.wallpaper

/**
 * What the wallpaper store holds: the selected name (a [Wallpaper] name or a gallery URI string)
 * and the gallery URIs the user added, in the order added.
 */
data class WallpaperSelectionState(
    val galleryUris: List<String>,
    val selectedWallpaper: String,
)
