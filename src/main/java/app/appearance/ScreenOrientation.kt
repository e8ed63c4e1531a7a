package app.appearance

/** How the theme grid is laid out: two columns in portrait, four in landscape. */
enum class ScreenOrientation { Portrait, Landscape }
