/*
 * Draws a full-width row holding the scrollable chat tabs, passing the selection and click handler
 * straight through to MyScrollableTabs. When the tab list is non-empty, it also updates
 * ServiceFlagStore from AppState.ON.
 */
package app.chats.tabs

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import messages.ChatAppTabItem
import app.chatui.ServiceFlagStore
import app.chat3.AppState

@Composable
fun ChatsTabsRow(
    selectedPacks: List<ChatAppTabItem>,
    selectedTab: Int,
    onTabClicked: (index: Int) -> Unit
) {
    // Keyed on the list size, so this runs on first composition and again only when the count
    // changes, not when items change at the same size.
    LaunchedEffect(selectedPacks.size) {
        if (selectedPacks.isNotEmpty()) {
            ServiceFlagStore.updateFromState(AppState.ON)
        }
    }
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        MyScrollableTabs(
            modifier = Modifier.fillMaxWidth().weight(1f),
            selectedTab = selectedTab,
            selectedPacks = selectedPacks,
            onTabClicked = onTabClicked
        )
    }
}
