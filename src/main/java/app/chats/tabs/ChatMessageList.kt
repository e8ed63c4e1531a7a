/*
 * Renders one package's chats from a UI state and a message list. When the state flags no data for
 * the app or no search match, an empty view is shown and nothing else. Otherwise a lazy column
 * draws a sender row per message. Whether a row tap selects or navigates depends only on whether
 * selectedIdsList is empty.
 */
package app.chats.tabs

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.chat.ui.SingleChatListState
import messages.DisplayChatMessage
import messages.MessageDisplayOptions

/**
 * One app's chats: a row per sender, or the empty view when there are none or the search matched
 * none. With a selection, a tap toggles the row; otherwise it opens the chat. A long press always
 * toggles.
 */
@Composable
fun ChatMessageList(
    messages: List<DisplayChatMessage>,
    onNavigate: (String) -> Unit,
    listState: LazyListState,
    changeSelection: (String) -> Unit,
    displayOptions: MessageDisplayOptions,
    selectedIdsList: List<String>,
    onAvatarClicked: (String) -> Unit,
    uiState: SingleChatListState,
) {
    // Either flag alone replaces the whole list, and messages is not read at all, so even a
    // non-empty list stays hidden while a flag is set.
    if (uiState.noPackData || uiState.noDataAfterSearch) {
        // When both flags are set, the no-search-results text wins over the no-chats text.
        EmptyTabMessagesView(
            modifier = Modifier.fillMaxSize(),
            text = if (uiState.noDataAfterSearch) stringResource(R.string.no_search_results)
            else stringResource(R.string.no_chats_yet, uiState.appName),
            icon = uiState.appIconDrawable,
        )
        // Returning here keeps the LazyColumn out of composition, so listState is attached to no
        // list while the empty view shows.
        return
    }
    LazyColumn(modifier = Modifier.fillMaxSize(), state = listState) {
        // messageId is the item key, so ids must be unique within messages; the same id is what
        // gets selected or opened.
        items(messages, key = { it.messageId }) { message ->
            SenderRow(
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
                displayChatMessage = message,
                maxPreviewLines = { displayOptions.maxLines },
                isSelected = { selectedIdsList.contains(message.messageId) },
                onClick = {
                    if (selectedIdsList.isNotEmpty()) changeSelection(message.messageId)
                    else onNavigate(message.messageId)
                },
                onLongClick = { changeSelection(message.messageId) },
                onAvatarClicked = { onAvatarClicked(message.messageId) },
                enabled = true,
            )
        }
    }
}
