/*
 * Renders a scrollable tab row with one tab per chat app item and reports clicks by index. A
 * selected index at or past the list size is logged to Crashlytics and replaced with 0 before it
 * reaches ScrollableTabRow.
 */
package app.chats.tabs

import androidx.compose.material3.ScrollableTabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.google.firebase.crashlytics.FirebaseCrashlytics
import messages.ChatAppTabItem
import app.util.logMessage

@Composable
fun MyScrollableTabs(
    modifier: Modifier = Modifier,
    selectedTab: Int,
    selectedPacks: List<ChatAppTabItem>,
    onTabClicked: (index: Int) -> Unit
) {
    // This is recomputed only when the size or the selection changes, so an out-of-bounds case is
    // logged once per combination, not on every recomposition. For example, size 3 with
    // selectedTab 3 logs and yields 0, and an empty list with selectedTab 0 also yields 0.
    val intValue = remember(selectedPacks.size, selectedTab) {
        if (selectedTab >= selectedPacks.size) {
            val instance = FirebaseCrashlytics.getInstance()
            logMessage(
                firebaseCrashlytics = instance,
                message = "selected tab is out of bounds => " +
                    "size: ${selectedPacks.size}, received: $selectedTab"
            )
            0
        } else {
            selectedTab
        }
    }
    ScrollableTabRow(
        selectedTabIndex = intValue,
        modifier = modifier,
        divider = MyScrollableTabsSingletons.divider,
        tabs = {
            selectedPacks.forEachIndexed { index, tabItem ->
                MyTab(
                    selected = index == intValue,
                    chatAppTabItem = tabItem,
                    onTabClicked = { onTabClicked(index) }
                )
            }
        }
    )
}
