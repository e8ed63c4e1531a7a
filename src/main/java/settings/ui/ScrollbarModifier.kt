package settings.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.dp

/**
 * Draws a thin bar at the end edge of a lazy list, sized and placed by the share of items on
 * screen; nothing while every item fits.
 */
@Composable
fun Modifier.scrollbar(state: LazyListState): Modifier {
    val color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.3f)
    return drawWithContent {
        drawContent()
        val info = state.layoutInfo
        val total = info.totalItemsCount
        val visible = info.visibleItemsInfo.size
        if (total == 0 || visible >= total) return@drawWithContent
        val width = 4.dp.toPx()
        val barHeight = size.height * visible / total
        val top = size.height * state.firstVisibleItemIndex / total
        drawRect(color, topLeft = Offset(size.width - width, top), size = Size(width, barHeight))
    }
}
