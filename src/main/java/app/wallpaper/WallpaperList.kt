/*
 * Pairs a wallpaper list with the current choice, default when unset.
 */
package app.wallpaper

data class WallpaperList(
    val list : List<Any> = emptyList(),
    val selectedWallpaper: WallpaperChoice = WallpaperChoice.DefaultWallpaper,
)
