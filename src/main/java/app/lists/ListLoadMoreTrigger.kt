/*
 * Watches the layout of a lazy list or lazy grid and calls triggerLoading whenever the last
 * visible item's index passes a fraction of the total item count and isLoading reports false. The
 * two overloads share the same logic, one for each state type.
 */
package app.lists

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState

@Composable
fun ListLoadMoreTrigger(
    listState: LazyListState,
    isLoading: () -> Boolean,
    threshold: Float = 0.8f, // Fraction of the items the last visible one has to pass
    triggerLoading: () -> Unit
) {
    // Keyed on listState only, so a different state object cancels and restarts the watcher, while
    // a new threshold or new callbacks alone do not.
    LaunchedEffect(listState) {
        withContext(Dispatchers.IO) {
            snapshotFlow { listState.layoutInfo }
                .collect {
                    val lastVisibleItem = it.visibleItemsInfo.lastOrNull()?.index
                    val totalItems = it.totalItemsCount
                    // With 50 items and threshold 0.8 this is 40.0, so index 41 triggers and index
                    // 40 does not; an empty list has no visible item and never triggers.
                    val thresholdItemCount = totalItems.toDouble() * threshold

                    if (lastVisibleItem != null && lastVisibleItem > thresholdItemCount) {
                        if (!isLoading()) {
                            triggerLoading()
                        }
                    }
                }
        }
    }
}

@Composable
fun ListLoadMoreTrigger(
    listState: LazyGridState,
    isLoading: () -> Boolean,
    threshold: Float = 0.8f, // Fraction of the items the last visible one has to pass
    triggerLoading: () -> Unit
) {
    LaunchedEffect(listState) {
        withContext(Dispatchers.IO) {
            snapshotFlow { listState.layoutInfo }
                .collect {
                    val lastVisibleItem = it.visibleItemsInfo.lastOrNull()?.index
                    val totalItems = it.totalItemsCount
                    val thresholdItemCount = totalItems.toDouble() * threshold

                    if (lastVisibleItem != null && lastVisibleItem > thresholdItemCount) {
                        if (!isLoading()) {
                            triggerLoading()
                        }
                    }
                }
        }
    }
}
