package drag

import androidx.compose.foundation.lazy.grid.LazyGridItemInfo
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import kotlin.math.roundToInt

/** Position helpers for dragging a card around a lazy grid. */

/** Whether the touch at [offset] falls on [item]. */
fun isOffsetInItem(item: LazyGridItemInfo, offset: Offset): Boolean =
    offset.x.roundToInt() in item.offset.x until item.offset.x + item.size.width &&
        offset.y.roundToInt() in item.offset.y until item.offset.y + item.size.height

fun toIntOffset(offset: Offset): IntOffset = IntOffset(offset.x.roundToInt(), offset.y.roundToInt())

/**
 * The items, other than the dragged one ([selected] key), under the centre of a card of
 * [itemSize] whose top-left corner is at [position].
 */
fun itemsAtPosition(
    items: List<LazyGridItemInfo>,
    itemSize: IntSize,
    position: IntOffset,
    selected: Any?
): List<LazyGridItemInfo> {
    val center = Offset(position.x + itemSize.width / 2f, position.y + itemSize.height / 2f)
    return items.filter { it.key != selected && isOffsetInItem(it, center) }
}

/** Whether a card picked up at [itemOffset] and moved by [dragOffset] still lies inside the grid. */
fun isWithinGrid(itemOffset: IntOffset, dragOffset: Offset, gridSize: IntSize, itemSize: IntSize): Boolean {
    val x = itemOffset.x + dragOffset.x
    val y = itemOffset.y + dragOffset.y
    return x >= 0 && y >= 0 && x + itemSize.width <= gridSize.width && y + itemSize.height <= gridSize.height
}
