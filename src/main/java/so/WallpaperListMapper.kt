/*
 * Builds the wallpaper picker model from a WallpaperSelectionState: the full ordered list of
 * choices plus the one currently selected.
 */
package so

import app.wallpaper.Wallpaper
import app.wallpaper.WallpaperChoice
import app.wallpaper.WallpaperChoice.DefaultWallpaper
import app.wallpaper.WallpaperChoice.WallpaperFromGallery
import app.wallpaper.WallpaperChoice.WallpaperFromRes
import app.wallpaper.WallpaperList
import app.wallpaper.WallpaperSelectionState

object WallpaperListMapper {
    fun map(state: WallpaperSelectionState): WallpaperList {
        // The order is fixed: DefaultWallpaper first, then each non-Blank Wallpaper entry in enum
        // order, then gallery URIs as stored. With Blank, two other entries and one URI, the list
        // has four items.
        val choices = buildList<WallpaperChoice> {
            add(DefaultWallpaper)
            addAll(
                Wallpaper.values()
                    .filterNot { it == Wallpaper.Blank }
                    .map { WallpaperFromRes(resId = it.resId) }
            )
            addAll(state.galleryUris.map { WallpaperFromGallery(uriString = it) })
        }
        return WallpaperList(
            list = choices,
            selectedWallpaper = choiceOf(state.selectedWallpaper),
        )
    }

    /** A stored name is a [Wallpaper] name (Blank is the default) or a gallery URI string. */
    private fun choiceOf(name: String): WallpaperChoice {
        val bundled = Wallpaper.entries.find { it.name == name }
        return when {
            // Blank is checked before the general match so that it maps to DefaultWallpaper rather
            // than a resource choice; a name not found in the enum becomes a gallery choice even
            // if galleryUris lacks it.
            bundled == Wallpaper.Blank -> DefaultWallpaper
            bundled != null -> WallpaperFromRes(resId = bundled.resId)
            else -> WallpaperFromGallery(uriString = name)
        }
    }
}
