package app.media

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * How dense a media grid is drawn (4 columns Medium, 5 Shrink): the overlay icons get smaller and
 * fainter as cells shrink.
 */
enum class GridDensity(val alpha: Float, val iconSize: Dp) {
    Normal(1f, 24.dp),
    Medium(0.9f, 18.dp),
    Shrink(0.8f, 12.dp)
}
