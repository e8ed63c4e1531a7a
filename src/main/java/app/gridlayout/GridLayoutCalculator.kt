/*
 * Works out a square cell size for a media grid from the chosen folder layout and the current
 * screen. Portrait with a single column uses a height-based size, and every other case divides the
 * screen width by the column count.
 */
package app.gridlayout

import android.content.res.Configuration
import androidx.compose.ui.unit.Dp
import app.chat3.CurrentScreenParameters
import app.media.FolderItem
import app.media.SingleItemGridSize

class GridLayoutCalculator {

    fun calculateLayout(
        selectedGridSize: FolderItem,
        screenParameters: CurrentScreenParameters,
    ): SingleItemGridSize {
        val size =
            if (screenParameters.orientation == Configuration.ORIENTATION_PORTRAIT &&
                selectedGridSize.columnCount() == 1
            ) {
                //one column in portrait: use the screen height minus a fixed margin
                screenParameters.screenHeight - 196f
            } else {
                //split the screen width evenly across the columns
                screenParameters.screenWidth / selectedGridSize.columnCount().toFloat()
            }
        // The same Dp serves as both width and height, so cells are square. For example, width
        // 1080 with 3 columns gives 360, and a one-column portrait screen of height 800 gives 604.
        val cell = Dp(size)
        return SingleItemGridSize(selectedGridSize.columnCount(), cell, cell)
            .also { dispatch { "grid: $selectedGridSize, size: $size" } }
    }

    fun dispatch(msg: () -> String) {
    }
}
