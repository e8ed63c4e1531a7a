/*
 * Wallpaper source: the default, a resource id, or a gallery URI string.
 */
package app.wallpaper

sealed interface WallpaperChoice {
    object DefaultWallpaper : WallpaperChoice
    data class WallpaperFromRes(val resId: Int) : WallpaperChoice
    data class WallpaperFromGallery(val uriString: String) : WallpaperChoice
}
