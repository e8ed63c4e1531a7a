package domain

import app.R

/**
 * The predefined themes as the theme screen lists them, with their display names.
 */
class ThemeItems private constructor() {

    /**
     * One item per predefined theme, in enum order. Every theme shows the same preview images;
     * the item's own background is the theme colour.
     */
    fun allItems(): List<ThemeModelUiCase> = PredefinedTheme.entries.map { theme ->
        ThemeModelUiCase(
            themeModel = theme,
            imagesResList = listOf(R.drawable.theme_preview_top, R.drawable.theme_preview_bottom)
        )
    }

    companion object {
        val instance: ThemeItems by lazy { ThemeItems() }

        fun titleRes(theme: PredefinedTheme): Int = when (theme) {
            PredefinedTheme.Default -> R.string.theme_default
            PredefinedTheme.DefaultLight -> R.string.theme_default_light
            PredefinedTheme.DefaultDark -> R.string.theme_default_dark
            PredefinedTheme.AppGreen -> R.string.theme_green
            PredefinedTheme.AppRed -> R.string.theme_red
            PredefinedTheme.AppRose -> R.string.theme_rose
            PredefinedTheme.AppTeal -> R.string.theme_teal
            PredefinedTheme.AppViolet -> R.string.theme_violet
        }
    }
}
