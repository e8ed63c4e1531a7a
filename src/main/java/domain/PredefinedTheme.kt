/*
 * The fixed selectable themes; ThemeItems lists them in declaration order.
 */
package domain

enum class PredefinedTheme : SelectionBase {
    Default,
    DefaultLight,
    DefaultDark,
    AppGreen,
    AppRed,
    AppRose,
    AppTeal,
    AppViolet
}
