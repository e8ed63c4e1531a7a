/*
 * Wraps a Compose HorizontalPager so callers draw each page through onIndex and are told, via
 * currentVisibleIndex, which composed pages CommonUtils.isPageVisible accepts.
 */
package app.chats.tabs

import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment
import app.util.CommonUtils

@Composable
fun ChatsTabsHorizontalPager(
    modifier: Modifier,
    pagerState: PagerState,
    onIndex: @Composable (Int) -> Unit,
    currentVisibleIndex: (Int) -> Unit
) {
  // One extra page past the viewport on each side is composed, so onIndex also runs for
  // neighbouring pages.
  HorizontalPager(
      state = pagerState,
      modifier = modifier,
      beyondViewportPageCount = 1,
      verticalAlignment = Alignment.Top,
      userScrollEnabled = true,
      pageContent = { index ->
        onIndex(index)
        if (CommonUtils.isPageVisible(pagerState, index)) {
          // Runs during composition, so it can fire again on each recomposition of the page.
          currentVisibleIndex(index)
        }
      })
}
