/*
 * Pairs a predefined theme with a list of Int image values.
 */
package domain

data class ThemeModelUiCase(
    val themeModel: PredefinedTheme,
    val imagesResList: List<Int>
)
