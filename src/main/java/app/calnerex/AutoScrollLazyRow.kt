package app.calnerex

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import app.model.RatingItem
import kotlinx.coroutines.launch

@Composable
fun AutoScrollLazyRow(
    list: List<RatingItem>,
    modifier: Modifier = Modifier,
    itemContent: @Composable (item: RatingItem) -> Unit,
    onLastIndex: () -> Unit
) {
    val lazyListState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    // Blank space a screen wide on each side, so the texts come in at the right and leave at the left.
    val blank = LocalConfiguration.current.screenWidthDp.dp

    // Scrolls step by step until the end is reached, then reports the last item as shown; the
    // launched loop is cancelled if the row leaves composition first.
    LaunchedEffect(Unit) {
        coroutineScope.launch {
            do {
                lazyListState.autoScrollToEnd()
            } while (lazyListState.canScrollForward)
            onLastIndex()
        }
    }

    LazyRow(
        modifier = modifier,
        state = lazyListState,
        contentPadding = PaddingValues(horizontal = blank),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically,
        content = {
            itemsIndexed(list, key = { index, item -> item.id }) { index, item ->
                itemContent(item)
            }
        }
    )
}

suspend fun ScrollableState.autoScrollToEnd(
    animationSpec: AnimationSpec<Float> = tween(
        800,
        easing = LinearEasing
    )
) {
    var lastPosition = 0f

    // User drags cannot interrupt a step. 48 px over 800 ms is about 60 px per second.
    scroll(MutatePriority.PreventUserInput) {
        // Animate one short scroll step of 48 px
        animate(
            initialValue = 0f,
            targetValue = 48f,
            animationSpec = animationSpec
        ) { value, _ ->
            val delta = value - lastPosition
            // Adds only the consumed distance, so any unconsumed part is retried in the next
            // delta. With value 12 and lastPosition 10, the delta is 2.
            lastPosition += scrollBy(delta)
        }
    }
}
