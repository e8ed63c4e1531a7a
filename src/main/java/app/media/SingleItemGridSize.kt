/*
 * Holds a grid's column count and item size, which default to 3 columns of 72 by 72 dp.
 */
package app.media

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class SingleItemGridSize(
    val columnsCount: Int = 3,
    val width: Dp = 72.dp,
    val height: Dp = 72.dp
)
