/*
 * Shows one tab of status items as a fixed-column lazy grid, or an empty-state preview when the
 * list is empty. A PagingState built around the grid's own LazyGridState feeds two derived flags:
 * one fades a draggable list indicator in and out, the other controls a scroll-to-top button.
 * buildGridItems turns each StatusListItem into an ad, a date header or a clickable status tile,
 * and invokeItemSpan sets how many columns each one takes. The grid, the paging state and the
 * scroll button all share the same LazyGridState, so they track one scroll position.
 */
package app.tortetra.ui

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.media.GridDensity
import app.ui.buttons.ScrollButtonPosition
import app.ui.buttons.WhatsAppScrollButton
import avatar.AvatarController
import app.lists.DraggableListIndicator
import app.paging.PagingState
import app.paging.UsedIn
import app.media.SingleItemGridSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import statuses.data.SealedStatus
import statuses.data.SealedStatusFallback
import statuses.data.StatusListItem
import app.ui.commons.DateInList

@Composable
fun DataListUISingleTab(
    modifier: Modifier = Modifier,
    data: () -> List<StatusListItem>,
    emptyTextRes: () -> Int,
    isRefreshing: () -> Boolean,
    onRefreshRequest: () -> Unit,
    onStatusClicked: (SealedStatus) -> Unit,
    singleItemInGridSize: () -> SingleItemGridSize,


    ) {
    val avatarController: AvatarController = koinInject()
    val gridState = rememberLazyGridState()
    val lifecycleScope = rememberCoroutineScope()
    // Remembered without keys, so the same PagingState wraps the grid state across recompositions
    // and the derived flags below keep reading one instance.
    val pagingState = remember {
        PagingState(null, gridState)
    }
    // derivedStateOf means readers of hasPagingInfo recompose only when the Boolean result flips,
    // not on every scroll frame.
    val hasPagingInfo = remember {
        derivedStateOf {
            invokeHasPagedItems(pagingState)
        }
    }
    // True only while scrolling up, past index 3, on a page that is not the last. For example,
    // first visible index 4 while scrolling up shows the button, and index 3 does not.
    val shouldLoadNext = remember {
        derivedStateOf {
            invokeShouldLoadNextPage(pagingState)
        }
    }
    // Created once with no keys, so this lambda keeps calling the onStatusClicked captured in the
    // first composition.
    val itemClick: (SealedStatus) -> Unit = remember {
        { status: SealedStatus ->
            invokeItemClick(onStatusClicked, status)
        }
    }

    // Denser grids get a smaller item layout
    val density = remember(singleItemInGridSize()) {
        // Keyed on the SingleItemGridSize value: 4 columns gives Medium, 5 gives Shrink, and any
        // other count, such as 3 or 6, gives Normal.
        when (singleItemInGridSize().columnsCount) {
            4 -> GridDensity.Medium
            5 -> GridDensity.Shrink
            else -> GridDensity.Normal
        }
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopCenter
    ) {
        // When the list is empty, the indicator and scroll button are not composed either, because
        // they live only in the else branch.
        if (data().isEmpty()) {
            EmptyStatusesPreview(
                modifier = Modifier.fillMaxSize(),
                emptyTextRes = emptyTextRes,

                )
        } else {
            LazyVerticalGrid(
                columns = GridCells.Fixed(singleItemInGridSize().columnsCount),
                modifier = Modifier.fillMaxSize(),
                state = gridState,
                contentPadding = PaddingValues(8.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // The list is read once, so the key, span and content lambdas all index the same
                // list.
                val gridData = data()
                buildGridItems(
                    data = { gridData },
                    avatarController = avatarController,
                    onItemClick = itemClick,
                    singleItemInGridSize = singleItemInGridSize,
                    density = density,
                )

            }
            // Crossfade animates between showing and hiding the indicator whenever hasPagingInfo
            // changes.
            Crossfade(targetState = invokeReadFlagState(hasPagingInfo), label = "") { showIndicator ->
                if (showIndicator) {
                    DraggableListIndicator(
                        usedIn = UsedIn.UsedInBox,
                        myListState = pagingState,
                    )
                }
            }

            // Its visibility follows shouldLoadNext, and a click scrolls back to the first item.
            WhatsAppScrollButton(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(
                        top = 24.dp,
                        bottom = 16.dp,
                    )
                    .padding(horizontal = 24.dp),
                position = ScrollButtonPosition.Top,
                onClick = {
                    invokeRefreshGrid(
                        lifecycleScope = lifecycleScope,
                        gridState = gridState
                    )
                },
                show = {
                    invokeIsRefreshingState(shouldLoadNext)
                },
            )
        }
    }
}

/**
 * Requires both conditions, so dragging while the first visible index is still 0 returns false.
 */
private fun invokeHasPagedItems(pagingState: PagingState): Boolean {
    return pagingState.isScrollInProgress && pagingState.firstVisibleIndex > 0
}

private fun LazyGridScope.buildGridItems(
    data: () -> List<StatusListItem>,
    avatarController: AvatarController,
    onItemClick: (SealedStatus) -> Unit,
    singleItemInGridSize: () -> SingleItemGridSize,
    density: GridDensity,
) {
    // Indices passed to key, span and content refer to this list. Replacing it between those calls
    // would make them disagree.
    val items = data()
    items(
        count = items.size,
        key = { index ->
            invokeItemKey(items[index])
        },
        span = { index ->
            invokeItemSpan(
                scope = this,
                item = items[index],
            )
        }
    ) { index ->
        when (val item = items[index]) {
            is StatusListItem.AdItem -> {
                // Ads always fill the rest of the current row; see invokeItemSpan.
                avatarController.renderAvatar(
                    modifier = Modifier.fillMaxWidth(),
                    ad = item.ad,
                )
            }

            is StatusListItem.DataItem -> {
                when (val status = item.sealedStatusData) {
                    is SealedStatusFallback -> {
                        // Branches are tested in order, so a value matching both types is drawn as
                        // a date header, not as a tile.
                        DateInList(
                            modifier = Modifier.padding(
                                top = 16.dp,
                                bottom = 8.dp
                            ),
                            date = status.date,
                        )

                    }

                    is SealedStatus -> {
                        // The click target comes first in the chain, so the whole tile is
                        // clickable. animateItem animates moves between positions and relies on
                        // the stable keys from invokeItemKey. The height comes from the current
                        // grid size, and the clip rounds the tile's corners.
                        Modifier
                            .clickable {
                                onItemClick(
                                    status
                                )
                            }
                            .animateItem()
                            .height(singleItemInGridSize.invoke().height)
                            .clip(RoundedCornerShape(4.dp))
                            .let { baseModifier ->
                                SingleStatus(
                                    modifier = baseModifier,
                                    status = status,
                                    isSaved = status::isPreviewAndSaved,
                                    iconsScale = { density },
                                )
                            }
                    }
                }
            }
        }
    }
}

/**
 * Lazy grids reject duplicate keys, so each item's key must be unique within the list.
 */
private fun invokeItemKey(item: StatusListItem): Any {
    return item.key
}

private fun invokeItemSpan(
    scope: LazyGridItemSpanScope,
    item: StatusListItem,
): GridItemSpan {
    // maxCurrentLineSpan is the number of columns left on the current row. In a 4-column grid, a
    // header placed after one tile gets span 3. Status tiles always take a single column.
    return when (item) {
        is StatusListItem.AdItem -> GridItemSpan(scope.maxCurrentLineSpan)
        is StatusListItem.DataItem -> {
            when (item.sealedStatusData) {
                is SealedStatusFallback -> GridItemSpan(scope.maxCurrentLineSpan)
                is SealedStatus -> GridItemSpan(1)

            }
        }
    }
}

/**
 * Called from the button's show lambda, so the state value is read there.
 */
private fun invokeIsRefreshingState(state: State<Boolean>): Boolean {
    return invokeReadRefreshingFlag(state)
}

private fun invokeRefreshGrid(
    lifecycleScope: CoroutineScope,
    gridState: LazyGridState,
) {
    // scrollToItem is a suspend call, so it runs in the composition-bound scope, and that scope is
    // cancelled when this composable leaves composition.
    lifecycleScope.launch {
        gridState.scrollToItem(0)
    }
}

/**
 * Reading value during composition subscribes the caller, so the Crossfade target updates when the
 * flag changes.
 */
private fun invokeReadFlagState(state: State<Boolean>): Boolean {
    return state.value
}

private fun invokeShouldLoadNextPage(pagingState: PagingState): Boolean {
    return pagingState.isScrollingUp && pagingState.firstVisibleIndex > 3 && !pagingState.isLastPage
}

private fun invokeReadRefreshingFlag(state: State<Boolean>): Boolean {
    return state.value
}

/**
 * Forwards the tapped status unchanged to the callback supplied by the caller.
 */
private fun invokeItemClick(onClick: (SealedStatus) -> Unit, item: SealedStatus) {
    onClick(item)
}
