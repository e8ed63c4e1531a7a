/*
 * Bundles a grid item height with a column count and derives the grid density from that count.
 */
package app.media.state

import androidx.compose.ui.unit.Dp
import app.media.GridDensity

data class VerticalListUiParameters(
    val itemHeight: Dp,
    val columnsCount: Int,
) {
    /**
     * Display mode derivado de columnsCount.
     */
    val displayMode: GridDensity = when (columnsCount) {
        // Only exactly 5 or 4 columns are special; any other count, even 6, gives Normal.
        5 -> GridDensity.Shrink
        4 -> GridDensity.Medium
        else -> GridDensity.Normal
    }
}
