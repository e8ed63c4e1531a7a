/*
 * Shows status tabs in a horizontal pager. Each page's content is composed only when
 * CommonUtils.isPageVisible accepts that page index for the current pager state.
 */
package app.statuses

import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.util.CommonUtils

@Composable
fun StatusesTabsHorizontalPager(
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    onPage: @Composable (Int) -> Unit
) {
  HorizontalPager(
      pagerState,
      modifier,
  ) { pageContent(pagerState, onPage, this, it) }
}

@Composable
private fun pageContent(
    pagerState: PagerState,
    onPage: @Composable (Int) -> Unit,
    pagerScope: PagerScope,
    page: Int
) {
  // Pages that fail this check compose nothing, so onPage runs only for the pages it accepts.
  if (CommonUtils.isPageVisible(pagerState, page)) {
    onPage(page)
  }
}
