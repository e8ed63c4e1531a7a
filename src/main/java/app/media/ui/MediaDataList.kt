/*
 * Renders a media screen inside a Box that shows one of four states: a permission request, an
 * empty-storage message, a grid of media, or a loading spinner. The caller's screen state picks
 * the branch. In the grid, date and size headers and ad rows fill a whole row, while media
 * thumbnails take one column each. A date label appears at the top while the grid scrolls. An
 * outside flow can animate the grid back to its first item, and a load-more trigger calls
 * onRefresh as the user nears the end.
 */
package app.media.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.fastForEach
import avatar.AvatarController
import app.chat3.ImageLoaderHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import permissions.rememberActivityLauncher
import app.ui.loading.LoadingIndicator
import app.media.ListItem
import app.media.MediaModel
import app.media.WhatsMediaInfo
import app.ui.commons.DateInList
import org.koin.compose.koinInject
import app.lists.ListLoadMoreTrigger
import app.permission.PermissionManager
import app.R
import app.media.state.VerticalListUiParameters
import app.media.state.WhatsMediaScreenState

@Composable
fun MediaDataList(
    modifier: Modifier = Modifier,
    dataList: () -> List<ListItem>,
    onItemClicked: (MediaModel) -> Unit,
    onRefreshRequest: () -> Unit,
    noMediaFromStorage: () -> Boolean,
    onRefresh: () -> Unit = {},
    snapToTopFlow: Flow<Unit>,
    state: WhatsMediaScreenState
) {

    val context = LocalContext.current
    val avatarController: AvatarController = koinInject()
    // The row height and column count are rebuilt only when state.singleItemInGridSize changes, so
    // the grid keeps the same parameters across other recompositions.
    val verticalListParams = remember(state.singleItemInGridSize) {
        VerticalListUiParameters(
            itemHeight = state.singleItemInGridSize.height,
            columnsCount = state.singleItemInGridSize.columnsCount
        )
    }
    val imageLoaderHolder: ImageLoaderHolder = koinInject()
    val permissionManager: PermissionManager = koinInject()

    // This one grid state is shared by the scroll-label logic, the snap-to-top effect, the
    // load-more trigger and the grid itself.
    val pagerState = rememberLazyGridState()

    val labelText by remember { mutableStateOf("") }

    // Wrapping the flag in derivedStateOf means readers recompose only when scrolling starts or
    // stops, not on every scroll frame.
    val isScrolling by remember {
        derivedStateOf { pagerState.isScrollInProgress }
    }

    // Label shown while scrolling: the first visible date header (its key is the date label).
    val scrollLabel by remember(isScrolling) {
        // This works because the grid's contentType is the ListItem itself, so visibleItemsInfo
        // can be checked by type. Only WhatsMediaDate headers count; size headers never produce a
        // label. If no date header is visible, the label is empty.
        derivedStateOf {
            if (!isScrolling) {
                ""
            } else {
                for (itemInfo in pagerState.layoutInfo.visibleItemsInfo) {
                    val entry = itemInfo.contentType
                    if (entry is ListItem.NormalItem && entry.item is WhatsMediaInfo.WhatsMediaDate) return@derivedStateOf itemInfo.key.toString()
                }
                ""
            }
        }
    }

    // The wrapper is rebuilt only when the caller passes a different onItemClicked, so every
    // thumbnail's clickable gets the same lambda instance.
    val onItemClick: (MediaModel) -> Unit = remember(onItemClicked) { { onItemClicked(it) } }

    val launcher = rememberActivityLauncher()

    val areListItemsAvailable = remember(dataList()) { dataList().isNotEmpty() }

    // Keyed on Unit, the collector starts once for as long as this composable stays in the
    // composition. collectLatest cancels a running scroll animation when a new signal arrives, so
    // the last request wins.
    LaunchedEffect(Unit) {
        snapToTopFlow.collectLatest {
            pagerState.animateScrollToItem(0)
        }
    }

    // Requests more data once the scroll passes 80% of the list.
    ListLoadMoreTrigger(pagerState, { state.isLoadingMore }, 0.8f, onRefresh)

    Box(modifier = modifier) {
        // Permission is checked first, so the request screen takes priority even during loading.
        if (state.requestPermission) {
            PermissionRequestContent(
                Modifier.fillMaxSize(),
                stringResource(R.string.no_media)
            ) {
                permissionManager.launchPermissionRequest(launcher)
            }
        } else if (!state.isInitialLoading && !state.isApplyingFilter) {
            // An empty-storage result replaces the grid completely, and its action calls
            // onRefreshRequest rather than onRefresh.
            if (noMediaFromStorage()) {
                NoMediaContent {
                    onRefreshRequest()
                }
            } else {
                LazyVerticalGrid(
                    columns = GridCells.Fixed(verticalListParams.columnsCount),
                    modifier = Modifier
                        .fillMaxSize()
                        .align(Alignment.TopEnd),
                    state = pagerState,
                    contentPadding = PaddingValues(8.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    // dataList is read inside the grid's content lambda, so a new list updates the
                    // items without rebuilding the surrounding Box.
                    val list = dataList()
                    // Keys come from each item's content string and must be unique within the
                    // list, because the lazy grid rejects duplicate keys. The keys also let
                    // animateItem follow an item when it moves.
                    items(
                        items = list,
                        key = { item ->
                            item.content.getContent(context)
                        },
                        span = { item ->
                            // Ads and headers take the whole row, media items one column
                            when (item) {
                                is ListItem.AdItemEnhanced -> GridItemSpan(maxLineSpan)
                                is ListItem.NormalItem -> if (item.item is MediaModel) {
                                    // maxLineSpan equals the fixed column count. For example, with
                                    // 3 columns a header spans 3 cells and a thumbnail spans 1, so
                                    // every header starts and fills its own row.
                                    GridItemSpan(1)
                                } else {
                                    GridItemSpan(maxLineSpan)
                                }
                            }
                        },
                        contentType = { it }
                    ) { item ->
                        when (item) {
                            is ListItem.AdItemEnhanced -> {
                                // Ad rows are drawn by the injected AvatarController at full
                                // width.
                                avatarController.renderAvatar(Modifier.fillMaxWidth(), item.nativeAd)
                            }

                            is ListItem.NormalItem -> {
                                when (val mediaItem = item.item) {
                                    is MediaModel -> {
                                        // Still images use the cached loader, while video
                                        // thumbnails use the plain loader.
                                        val imageLoader = imageLoaderHolder.cachedImageLoader
                                        val thumbnailLoader = imageLoaderHolder.imageLoader
                                        // The border is drawn outside the clip, and the final size
                                        // makes each thumbnail a square of itemHeight.
                                        MediaInListUI(
                                            Modifier
                                                .border(
                                                    Dp.Hairline,
                                                    MaterialTheme.colorScheme.outlineVariant,
                                                    RoundedCornerShape(4.dp)
                                                )
                                                .clickable {
                                                    onItemClick(mediaItem)
                                                }
                                                .animateItem()
                                                .clip(RoundedCornerShape(4.dp))
                                                .size(verticalListParams.itemHeight),
                                            videoLoader = thumbnailLoader,
                                            imagesLoader = imageLoader,
                                            item = mediaItem,
                                            videosIconsScale = verticalListParams.displayMode
                                        )
                                    }

                                    is WhatsMediaInfo.WhatsMediaDate -> {
                                        DateInList(
                                            Modifier.padding(top = 16.dp, bottom = 8.dp),
                                            mediaItem.dateValue.resolve(context = context)
                                        )
                                    }

                                    is WhatsMediaInfo.WhatsMediaSize -> {
                                        // Size headers reuse the date header composable and differ
                                        // only in the text they resolve.
                                        DateInList(
                                            Modifier.padding(top = 16.dp, bottom = 8.dp),
                                            mediaItem.sizeValue.resolve(context = context)
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
                // The label goes in as a lambda, so scrollLabel is read inside the indicator and
                // not in this function's scope. It sits at the top end, over the grid, with only
                // its bottom corners rounded.
                CurrentMediaDateIndicator(
                    { scrollLabel },
                    Modifier
                        .align(Alignment.TopEnd)
                        .alpha(0.85f),
                    containerColor = MaterialTheme.colorScheme.primary,
                    contentColor = MaterialTheme.colorScheme.surface,
                    shape = RoundedCornerShape(0.dp, 0.dp, 4.dp, 4.dp)
                )
                // Placed at the bottom centre, 24dp above the edge.
                PersistentMediaDateIndicator(
                    { labelText },
                    Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 24.dp)
                )
            }
        } else {
            // Shown while the first load or a filter change is still running.
            LoadingIndicator(Modifier.fillMaxSize())
        }
    }
}
