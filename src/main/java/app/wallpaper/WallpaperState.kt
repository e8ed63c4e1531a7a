package app.wallpaper

import android.graphics.Bitmap

/** The conversation wallpaper: not loaded yet, none (default or unreadable), or its picture. */
sealed interface WallpaperState {
    object Initial : WallpaperState
    object Empty : WallpaperState
    data class Loaded(val bitmap: Bitmap) : WallpaperState
}
