package messages.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.notifications.model.AdItem
import app.notifications.model.DateItem
import app.notifications.model.ListItem
import app.notifications.model.MessageData
import app.ui.commons.DateRow
import avatar.AvatarController
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import org.koin.compose.koinInject

/**
 * One conversation's list. Items come newest first with each day's date after its messages, so
 * the list is laid out from the bottom: the newest message sits at the bottom and each date above
 * its day. Scrolling up to the oldest loaded item asks for more.
 */
@Composable
fun MessagesListDataList(
    modifier: Modifier,
    items: List<ListItem>,
    selectedIds: () -> List<String>,
    onToggleSelection: (String) -> Unit,
    onLoadMore: () -> Unit,
    isLoading: Boolean,
    selectionEnabled: Boolean,
) {
    val listState = rememberLazyListState()
    val avatarController: AvatarController = koinInject()

    // Asks for the next batch once the last (oldest) item comes into view.
    LaunchedEffect(listState, items.size) {
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
            .distinctUntilChanged()
            .filter { it != null && items.isNotEmpty() && it >= items.size - 1 }
            .collect { onLoadMore() }
    }

    LazyColumn(
        modifier = modifier,
        state = listState,
        reverseLayout = true,
    ) {
        items.forEachIndexed { index, item ->
            when (item) {
                is MessageData -> item(key = item.key.keyName + index) {
                    // In selection mode or with a selection, a tap toggles the message; a long
                    // press always does.
                    MessageRow(
                        modifier = Modifier.padding(horizontal = 8.dp),
                        messageData = item,
                        isSelected = { selectedIds().contains(item.messageId) },
                        selectionIsActive = { selectionEnabled || selectedIds().isNotEmpty() },
                        onLongClick = { onToggleSelection(item.messageId) },
                        onClick = {
                            if (selectionEnabled || selectedIds().isNotEmpty()) {
                                onToggleSelection(item.messageId)
                            }
                        },
                    )
                }

                is DateItem -> item(key = "date_" + item.value + index) {
                    DateRow(item.value)
                }

                is AdItem -> item(key = item.adItemKey + index) {
                    avatarController.renderAvatar(Modifier.fillMaxWidth(), item.nativeAd)
                }
            }
        }
        if (isLoading) {
            // The first load shows a plain indicator; a further batch shows the raised one.
            if (items.isEmpty()) {
                item(content = MessagesListSingletons.itemLambda)
            } else {
                item(content = MessagesListSingletons.replyItemLambda)
            }
        }
    }
}
