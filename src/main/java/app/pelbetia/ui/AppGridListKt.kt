/*
 * Shows chat apps as an adaptive grid of square cards under a full-width first item, and lets the
 * user reorder enabled apps by long-press dragging. A long press stores the key and layout offset
 * of the card under the finger, and each drag event adds to an offset that shifts only that card.
 * On release, start offset plus drag offset gives a drop point, the app card found there becomes
 * the target, and both package names go to onChangeOrder. Both end and cancel clear the selection
 * and the offset.
 */
package app.pelbetia.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.chat3.ChatApp
import app.chat3.ChatApplication
import drag.isOffsetInItem
import drag.isWithinGrid
import drag.itemsAtPosition
import drag.toIntOffset
import app.chatui.ChatAppHelper
import org.koin.compose.koinInject

/**
 * The grid never reorders allAppsList itself; it only reports the dragged and target package names
 * and redraws when the caller passes a new list.
 */
@Composable
fun AppGridList(
    modifier: Modifier = Modifier,
    allAppsList: List<ChatApplication>,
    onAppClicked: (ChatApplication) -> Unit,
    onChangeOrder: (String, String) -> Unit,
) {
    val helper = koinInject<ChatAppHelper>()
    // Remembered per onAppClicked, so the same wrapper is reused across recompositions until the
    // callback changes.
    val onItemClick = remember(onAppClicked) { { app: ChatApplication -> onAppClicked(app) } }
    // The drag handler below is set up once, so it reads the current list and callback here.
    val currentAllAppsList by rememberUpdatedState(allAppsList)
    val currentOnChangeOrder by rememberUpdatedState(onChangeOrder)
    val state = rememberLazyGridState()
    // Holds the size that the most recently measured card reported; it stays zero until a card has
    // been measured.
    var itemSize by remember { mutableStateOf(IntSize(0, 0)) }
    // Key of the card being dragged, or null when no drag is active.
    var selected by remember { mutableStateOf<Any?>(null) }
    var itemOffset by remember { mutableStateOf(IntOffset(0, 0)) }
    var dragOffset by remember { mutableStateOf(Offset(0f, 0f)) }
    var gridSize by remember { mutableStateOf(IntSize(0, 0)) }

    LazyVerticalGrid(
        columns = GridCells.Adaptive(100.dp),
        modifier = modifier.pointerInput(Unit) {
            // pointerInput keyed on Unit keeps this detector for the composable's lifetime, so it
            // must read state holders rather than parameters.
            detectDragGesturesAfterLongPress(
                onDragStart = { offset ->
                    val item = state.layoutInfo.visibleItemsInfo.firstOrNull {
                        // The header uses the grid's own key, not a ChatApp, so this check
                        // keeps it from being picked up.
                        isOffsetInItem(it, offset) && it.key is ChatApp
                    }

                    // Only enabled apps can be picked up for reordering
                    if (item != null && currentAllAppsList.filter { it.isSelected }.map { it.chatAppPackage }.contains(item.key)) {
                        // The stored start offset lets onDragEnd find the drop point: for example,
                        // a card at (216, 0) dragged by (-108, 0) drops at (108, 0).
                        selected = item.key
                        itemOffset = item.offset
                    }
                },
                onDragEnd = {
                    val dropPosition = toIntOffset(dragOffset) + itemOffset
                    val targets = itemsAtPosition(state.layoutInfo.visibleItemsInfo, itemSize, dropPosition, selected)

                    if (targets.isNotEmpty()) {
                        try {
                            // first throws when none of the targets is an app card, and the catch
                            // then ends the drag with the order unchanged.
                            val targetKey = targets.first { it.key is ChatApp }.key
                            currentOnChangeOrder(
                                (selected as ChatApp).packageName,
                                (targetKey as ChatApp).packageName,
                            )
                        } catch (e: Exception) {
                        }
                    }
                    selected = null
                    dragOffset = Offset(0f, 0f)
                },
                onDragCancel = {
                    selected = null
                    dragOffset = Offset(0f, 0f)
                },
                onDrag = { change, dragAmount ->
                    change.consume()
                    val newOffset = dragOffset + dragAmount

                    // Keep the dragged item inside the grid
                    if (isWithinGrid(itemOffset, newOffset, gridSize, itemSize)) {
                        // A step that would leave the grid is skipped as a whole, not clamped, so
                        // the card waits at its last in-bounds spot.
                        dragOffset = newOffset
                    }
                },
            )
        }.onSizeChanged { gridSize = it },
        state = state,
        contentPadding = PaddingValues(8.dp, 8.dp, 8.dp, 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
    ) {
        // Spanning maxLineSpan fills its whole row, so the app cards start on the next row.
        item(span = { GridItemSpan(maxLineSpan) }) {
            ChatAppsGridSingletons.gridListItemLambda(this)
        }
        // Keys are the same package values that the drag handler stores in selected, which lets
        // animateItem follow each card when the order changes.
        items(
            items = allAppsList,
            key = { app -> app.chatAppPackage },
        ) { app ->
            ChatAppCard(
                Modifier
                    .animateItem()
                    .offset {
                        // Reading dragOffset inside the offset lambda moves the selected card
                        // during placement, and every other card keeps a zero offset.
                        if (app.chatAppPackage == selected) {
                            toIntOffset(dragOffset)
                        } else {
                            IntOffset(0, 0)
                        }
                    }
                    // Draw the dragged item above the others
                    .zIndex(if (app.chatAppPackage == selected) 1f else 0f)
                    .clickable {
                        // Calls the latest onAppClicked with this card's app.
                        onItemClick(app)
                    }
                    .aspectRatio(1f)
                    .onSizeChanged { itemSize = it },
                helper,
                app,
                { app.chatAppPackage == selected },
            )
        }
    }
}
