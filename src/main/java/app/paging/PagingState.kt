package app.paging

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState

/**
 * One view over a lazy list or a lazy grid, whichever is given, for the paging and fast-scroll
 * widgets. With neither, every value reads as an empty, idle list.
 */
class PagingState(
    private val listState: LazyListState?,
    private val gridState: LazyGridState?,
) {
    private var previousIndex = firstVisibleIndex
    private var previousOffset = firstVisibleOffset

    private val firstVisibleOffset: Int
        get() = listState?.firstVisibleItemScrollOffset ?: gridState?.firstVisibleItemScrollOffset ?: 0

    val isScrollInProgress: Boolean
        get() = listState?.isScrollInProgress ?: gridState?.isScrollInProgress ?: false

    val firstVisibleIndex: Int
        get() = listState?.firstVisibleItemIndex ?: gridState?.firstVisibleItemIndex ?: 0

    val lastVisibleIndex: Int
        get() = listState?.layoutInfo?.visibleItemsInfo?.lastOrNull()?.index
            ?: gridState?.layoutInfo?.visibleItemsInfo?.lastOrNull()?.index ?: 0

    val totalItemCount: Int
        get() = listState?.layoutInfo?.totalItemsCount ?: gridState?.layoutInfo?.totalItemsCount ?: 0

    val visibleItemCount: Int
        get() = listState?.layoutInfo?.visibleItemsInfo?.size ?: gridState?.layoutInfo?.visibleItemsInfo?.size ?: 0

    val canScrollForward: Boolean
        get() = listState?.canScrollForward ?: gridState?.canScrollForward ?: false

    /** The end of the loaded items is on screen: nothing more to scroll to. */
    val isLastPage: Boolean
        get() = !canScrollForward

    /**
     * True while the content moves towards its start, comparing with the position seen at the
     * previous read.
     */
    val isScrollingUp: Boolean
        get() {
            val index = firstVisibleIndex
            val offset = firstVisibleOffset
            val up = if (index != previousIndex) index < previousIndex else offset <= previousOffset
            previousIndex = index
            previousOffset = offset
            return up
        }

    suspend fun animateScrollToItem(index: Int) {
        listState?.animateScrollToItem(index) ?: gridState?.animateScrollToItem(index)
    }

    suspend fun scrollToItem(index: Int) {
        listState?.scrollToItem(index) ?: gridState?.scrollToItem(index)
    }
}

/** The container a fast-scroll indicator sits in, which decides how it fills its space. */
enum class UsedIn {
    UsedInBox,
    UsedInRow,
}
