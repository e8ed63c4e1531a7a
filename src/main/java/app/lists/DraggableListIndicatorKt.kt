/*
 * Draws a vertical scrollbar thumb for a paged list that follows the list's scrolling and can also
 * be dragged to jump through the list. The list's first and last visible indices feed an effect
 * that turns one index into a pixel offset along the track. Drag deltas go the other way: they are
 * clamped to the same pixel range and turned into an item index. Both paths share currentTrack,
 * the thumb's y offset, and range, which depends on the container and thumb heights measured at
 * layout.
 */
package app.lists

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntOffset
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import app.paging.PagingState
import app.paging.UsedIn

/**
 * track receives each index the thumb settles on. It is tagged DragScroll when the index comes
 * from dragging and UserScroll when it comes from the list's own movement. alpha is the delay in
 * milliseconds before the thumb slides out.
 */
@Composable
fun DraggableListIndicator(
    modifier: Modifier = Modifier,
    usedIn: UsedIn,
    myListState: PagingState,
    color: Color = MaterialTheme.colorScheme.primary,
    thumb: @Composable () -> Unit = { DefaultThumb(color) },
    track: ((Int, ScrollIndexCallback) -> Unit)? = null,
    isDraggingMode: Boolean = false,
    isDragging:Boolean = false,
    isEnabled:Boolean = true,
    alpha:Int = 3000,
    ) {

    // Accumulated drag position in pixels. It is reset from currentTrack when a drag starts, so
    // deltas add onto where the thumb is actually drawn.
    var dragOffset by rememberSaveable { mutableFloatStateOf(0f) }
    var currentTrack by rememberSaveable { mutableFloatStateOf(0f) }
    var containerSize by rememberSaveable { mutableIntStateOf(0) }
    var thumbSize by rememberSaveable { mutableIntStateOf(0) }

    val totalItemCount by remember { derivedStateOf { myListState.totalItemCount } }
    val lastItemIndex = remember(totalItemCount) { totalItemCount - 1 }
    val firstIndex by remember {
        derivedStateOf {
            myListState.firstVisibleIndex
        }
    }

    val lastIndexFromTrack by remember { derivedStateOf {  myListState.lastVisibleIndex } }

    var selectedIndex by rememberSaveable { mutableIntStateOf(0) }
    val coroutineScope = rememberCoroutineScope()
    var isPressed by remember { mutableStateOf(false) }
    var isVisible by remember { mutableStateOf(false) }
    val canScroll by remember {
        derivedStateOf {
            myListState.canScrollForward
        }
    }


    // Visibility depends on state only when the indicator is disabled: the thumb then shows while
    // pressed or while the list can still scroll forward.
    if(!isEnabled){
        LaunchedEffect(key1 = isPressed, key2 = canScroll ) {
            traceLog {
                "inside effect .."
            }
            isVisible = isPressed || canScroll
        }
    }

    val thumbMinRange = 0.0f
    // Pixels the thumb's top may travel, from 0 to container height minus thumb height; for
    // example, 600 and 48 give 0..552.
    val range = remember(containerSize, thumbSize) { thumbMinRange..(containerSize - thumbSize).toFloat() }
    // report the index picked by dragging
    LaunchedEffect(key1 = selectedIndex) {
        // This also runs on first composition, so index 0 is reported once before any drag.
        track?.invoke(selectedIndex, ScrollIndexCallback.DragScroll)
    }

    // follow the list's own scrolling with the thumb
    LaunchedEffect(key1 = lastIndexFromTrack, key2 = firstIndex) {
        traceLog { "first index: $firstIndex, last index: $lastIndexFromTrack, all items: $totalItemCount" }
        // Near either end, the edge index is used so the thumb can reach the top or bottom.
        // Otherwise the middle of the visible window is used; for example, first 10 and last 20 of
        // 100 items give 15.
        val index = if (firstIndex in 0..3) {
            firstIndex
        } else if (lastIndexFromTrack >= lastItemIndex - 3) {
            lastIndexFromTrack
        } else {
            (firstIndex + lastIndexFromTrack) / 2
        }
        traceLog { "calculated index: $index" }
        // Continuing the example, 15 / 99 ≈ 0.152, and 0.152 times 552 ≈ 83.6 px. With a single
        // item, lastItemIndex is 0 and the fraction is NaN.
        val fraction = index.toFloat() / lastItemIndex.toFloat()
        traceLog { "fraction from total index .. $fraction" }
        val offset = range.endInclusive * fraction
        currentTrack = offset.coerceIn(range.start, range.endInclusive)
        traceLog { "y offse: $offset, limited: $currentTrack" }
        track?.invoke(index, ScrollIndexCallback.UserScroll)
    }

    val state = rememberDraggableState { delta ->
        isPressed = true
        dragOffset += delta
        currentTrack = dragOffset.coerceIn(range.start, range.endInclusive)
        // Storing the clamped value back means dragging past an edge does not have to be undone
        // before the thumb moves again.
        dragOffset = currentTrack
        val index = scaleToInt(currentTrack, range.endInclusive, totalItemCount)
        selectedIndex = index
        // In dragging mode the list scrolls while the finger moves, animated or immediate
        // depending on isDragging. Otherwise the list moves only when the drag ends.
        if (isDraggingMode) {
            coroutineScope.launch {
                if (isDragging) {
                    myListState.animateScrollToItem(index)
                } else {
                    myListState.scrollToItem(index)
                }
            }
        }
    }

    Box(
        modifier = applySizeModifier(modifier, usedIn) { container ->
            containerSize = container.height
        },
        contentAlignment = Alignment.TopEnd
    ) {
        Box(
            modifier = Modifier
                .offset {
                    // roundToInt throws on NaN, such as the single-item fraction above, so the
                    // thumb falls back to the top.
                    val y = try {
                        currentTrack.roundToInt()
                    }
                    catch (_: Exception){
                        0
                    }
                    IntOffset(0, y)
                }
                .draggable(
                    state = state,
                    orientation = Orientation.Vertical,
                    onDragStarted = {
                        dragOffset = currentTrack
                    },
                    onDragStopped = {
                        isPressed = false
                        val index = scaleToInt(currentTrack, range.endInclusive, totalItemCount)
                        myListState.scrollToItem(index)
                    }
                )
                .onSizeChanged {
                    traceLog { "child size changed: $it" }
                    thumbSize = it.height
                }
        ) {
            // When enabled, the thumb stays shown. The exit slide waits alpha milliseconds, so the
            // thumb lingers after scrolling stops.
            AnimatedVisibility(
                visible = isEnabled || isVisible,
                enter = slideInVertically(tween(durationMillis = 100, easing = LinearEasing)) { it / 2 },
                exit = slideOutVertically(
                    tween(durationMillis = 100, delayMillis = alpha, easing = LinearEasing)
                ) { it / 2 }
            ) {
                thumb()
            }
        }
    }

}

// A rounded bar, used when the caller brings no thumb of its own.
@Composable
private fun DefaultThumb(color: Color) {
    // The corner radius is half the 6 dp width, giving the 48 dp bar fully rounded ends.
    Box(Modifier.size(width = 6.dp, height = 48.dp).background(color, RoundedCornerShape(3.dp)))
}

// Debug logging hook; the messages are discarded.
private fun traceLog(message: () -> String) {}
