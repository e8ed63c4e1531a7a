package domain

/**
 * Pairs a predefined theme with its list of image resource ids.
 */
data class ThemeModelUICase(
    val name: PredefinedTheme,
    val imagesResList: List<Int>
)
