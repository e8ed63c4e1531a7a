/*
 * Shows a tab row above a horizontal pager, with one page per StatusesTab entry. Both share a
 * single PagerState: clicking a tab animates the pager to that page, and the row reads the current
 * page as its selected tab. The caller's onPageLayout renders each page for its tab.
 */
package app.statuses

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import kotlinx.coroutines.launch
import statuses.data.StatusesTab

@Composable
fun StatusesTabsUI(modifier: Modifier = Modifier, onPageLayout: @Composable ((StatusesTab) -> Unit)) {
    bindTitle { "launched .." }

    val tabs = StatusesTab.entries
    // The page count equals the number of entries, so each page index maps directly to a tab in
    // tabs.
    val pagerState = rememberPagerState(initialPage = 0) { tabs.size }
    val scope = rememberCoroutineScope()

    Column(modifier = modifier) {
        // animateScrollToPage suspends, so each click launches it in the scope tied to this
        // composition.
        StatusesTabsRowUI(
            modifier = Modifier.fillMaxWidth(),
            tabs = tabs,
            selectedTab = { pagerState.currentPage },
            onTabClicked = { page -> scope.launch { pagerState.animateScrollToPage(page) } }
        )

        StatusesTabsHorizontalPager(
            modifier = Modifier.fillMaxSize(),
            pagerState = pagerState,
            onPage = { page -> onPageLayout(tabs[page]) }
        )
    }
}

// Intentionally does nothing with the given text.
private fun bindTitle(content: () -> String) = Unit
