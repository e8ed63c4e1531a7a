package app.wallpaper

import android.graphics.Bitmap

/** The conversation background: not loaded yet, none chosen, or the chosen picture. */
sealed interface WallpaperState {
    data object Initial : WallpaperState
    data object Empty : WallpaperState
    data class Loaded(val bitmap: Bitmap) : WallpaperState
}
