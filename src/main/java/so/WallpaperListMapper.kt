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
        // Order is fixed: the default entry, then bundled wallpapers, then gallery URIs in stored
        // order.
        val choices = buildList<WallpaperChoice> {
            add(DefaultWallpaper)
            addAll(
                Wallpaper.values()
                    .filterNot { it == Wallpaper.Blank }
                    .map { WallpaperFromRes(resId = it.resId) }
            )
            addAll(state.galleryUris.map { WallpaperFromGallery(uri = it) })
        }
        return WallpaperList(
            choices = choices,
            selectedWallpaperName = state.selectedWallpaper,
        )
    }
}
