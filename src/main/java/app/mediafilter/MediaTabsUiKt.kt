/*
 * Builds a tabbed media browser with one tab and one pager page for each MediaType entry, in
 * declaration order. The TabRow and the HorizontalPager share one PagerState. Tapping a tab
 * scrolls the pager, and the pager's current page drives which tab is selected, where the
 * indicator sits and how each icon is tinted. Each page is drawn through the caller's onPage slot,
 * and onCurrentMediaType receives the type of a page that passes isPageVisible.
 */
package app.mediafilter

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.media.MediaType
import app.resources.Drawables
import app.ui.commons.getTabIndicatorModifier
import app.util.AlphaLevel
import app.util.CommonUtils.isPageVisible
import app.util.CommonUtils.isNotActive
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun MediaTabsUi(
    onCurrentMediaType: (MediaType) -> Unit,
    onPage: @Composable (MediaType) -> Unit
) {
    // remember keeps one array across recompositions, so an entry's position is both its tab index
    // and its page index.
    val mediaTypes: Array<MediaType> = remember { MediaType.entries.toTypedArray() }
    // The page count is supplied as a lambda. With the three entries VIDEO, IMAGE and VOICE_NOTE,
    // the pages are 0 to 2.
    val pagerState = rememberPagerState(pageCount = { tabCount(mediaTypes) })
    val coroutineScope = rememberCoroutineScope()

    // With Unit as its key, this runs once when the composable enters composition, not on each
    // recomposition. When isNotActive() returns true, the pager opens on the last type, which is
    // index 2 with the current enum order.
    LaunchedEffect(key1 = Unit) {
        if (isNotActive()) {
            pagerState.scrollToPage(mediaTypes.size - 1)
        }
    }

    Column(modifier = Modifier.fillMaxSize()) {
        TabRow(
            selectedTabIndex = pagerState.currentPage,
            modifier = Modifier.fillMaxWidth(),
            indicator = { tabPositions -> TabIndicator(pagerState, tabPositions) }
        ) {
            MediaTabRow(mediaTypes, pagerState, coroutineScope)
        }

        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            verticalAlignment = Alignment.Top
        ) { page ->
            MediaPager(onPage, mediaTypes, pagerState, onCurrentMediaType, page)
        }
    }
}

@Composable
private fun MediaTabRow(
    mediaTypes: Array<MediaType>,
    pagerState: PagerState,
    coroutineScope: CoroutineScope
) {
    mediaTypes.forEachIndexed { index, type ->
        Tab(
            selected = pagerState.currentPage == index,
            onClick = { scrollToTab(coroutineScope, pagerState, index) },
            modifier = Modifier.padding(8.dp)
        ) {
            MediaTab(type, pagerState, index)
        }
    }
}

private fun scrollToTab(
    coroutineScope: CoroutineScope,
    pagerState: PagerState,
    index: Int
) {
    // scrollToPage is a suspend function, so it needs the remembered scope, and it jumps without
    // animation. That scope belongs to this composition, so a pending scroll is cancelled if
    // MediaTabsUi leaves it.
    coroutineScope.launch {
        pagerState.scrollToPage(index)
    }
}

@Composable
private fun MediaTab(
    type: MediaType,
    pagerState: PagerState,
    index: Int
) {
    // This when is exhaustive over MediaType, so adding an enum entry breaks compilation until
    // that entry has an icon here.
    val icon = when (type) {
        MediaType.VIDEO -> Drawables.videoIcon
        MediaType.IMAGE -> Drawables.imageIcon
        MediaType.VOICE_NOTE -> Drawables.voiceNoteIcon
    }
    TabIcon(
        modifier = Modifier.padding(vertical = 8.dp),
        iconRes = icon,
        selected = pagerState.currentPage == index
    )
}

@Composable
private fun MediaPager(
    onPage: @Composable (MediaType) -> Unit,
    mediaTypes: Array<MediaType>,
    pagerState: PagerState,
    onCurrentMediaType: (MediaType) -> Unit,
    page: Int
) {
    // onPage runs for every page the pager composes, but the current type is reported only when
    // isPageVisible holds. Both calls run during composition, so they can repeat on recomposition.
    onPage(mediaTypes[page])
    if (isPageVisible(pagerState, page)) {
        onCurrentMediaType(mediaTypes[page])
    }
}

@Composable
private fun TabIndicator(
    pagerState: PagerState,
    tabPositions: List<TabPosition>
) {
    TabRowDefaults.SecondaryIndicator(
        modifier = Modifier.getTabIndicatorModifier(tabPositions, { currentPageIndex(pagerState) })
    )
}

private fun currentPageIndex(pagerState: PagerState): Int {
    return pagerState.currentPage
}

private fun tabCount(mediaTypes: Array<MediaType>): Int {
    return mediaTypes.size
}

@Composable
fun TabIcon(
    modifier: Modifier = Modifier,
    iconRes: Int,
    selected: Boolean
) {
    // The tint animates between full primary and primary at AlphaLevel.Medium alpha whenever
    // selected changes. The empty label only names the animation for tooling.
    val tint by animateColorAsState(
        targetValue = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.primary.copy(
            alpha = AlphaLevel.Medium.alpha
        ),
        label = ""
    )
    Icon(
        painter = painterResource(id = iconRes),
        contentDescription = null,
        modifier = modifier,
        tint = tint
    )
}
