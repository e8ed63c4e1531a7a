package app.wallpaper

import androidx.annotation.DrawableRes
import app.R

/**
 * The bundled chat wallpapers, stored by [name]. [Blank] is no wallpaper (the default choice) and
 * has no picture.
 */
enum class Wallpaper(@DrawableRes val resId: Int) {
    Blank(0),
    Sand(R.drawable.wallpaper_sand),
    Mint(R.drawable.wallpaper_mint),
    Night(R.drawable.wallpaper_night),
}
