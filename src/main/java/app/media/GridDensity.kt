package app.media

/** How dense a media grid is drawn; icons and paddings shrink with it (4 columns Medium, 5 Shrink). */
enum class GridDensity {
    Normal,
    Medium,
    Shrink
}
