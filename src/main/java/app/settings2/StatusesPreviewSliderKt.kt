/*
 * Shows a full-screen, swipeable preview of the statuses in one tab, with one page per status
 * carrying zoomable images or video, file details and an action bar. A view model from Koin, keyed
 * by the encoded URI and given the URI and tab, supplies the status list, saved matches, start
 * index and flags as lifecycle-aware state. The pager reads the list size lazily and is rebuilt
 * whenever the selected index changes. Each action is passed back to the view model. When deletion
 * is allowed, Delete first opens a confirmation dialog, and any status event from the view model
 * navigates up.
 */
package app.settings2

import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.mediafilter.PlayVideo
import app.mediafilter.ZoomableCoilImage
import app.torrarex.MediaDetailedRowUI
import app.navigation.LocalNavController
import app.ui.commons.ActionIconButton
import app.ui.commons.ActionsRow
import app.ui.commons.FirebaseTrackScreen
import app.ui.icons.IconSource
import app.util.CommonUtils
import app.util.CommonUtils.scrollToNextPage
import app.util.CommonUtils.scrollToPreviousPage
import velsalio.StatusConfirmDeleteDialogTwoTones
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import statuses.data.MediaType
import statuses.data.SealedStatus
import statuses.data.StatusAction
import statuses.data.StatusesTab

@Composable
fun StatusesPreviewSlider(
    statusTab: StatusesTab,
    encodedUri: String
) {
    FirebaseTrackScreen(encodedUri, "Statuses preview slider")

    // Keying by encodedUri gives each previewed URI its own view model instance, so previews
    // opened for different URIs don't share state.
    val viewModel: StatusesViewModel = koinViewModel(key = encodedUri) {
        parametersOf(encodedUri, statusTab)
    }
    val statusList by viewModel.visibleStatuses.collectAsStateWithLifecycle()
    val filteredStatusList by viewModel.savedMatches.collectAsStateWithLifecycle()
    val selectedIndex by viewModel.selectedIndex.collectAsStateWithLifecycle()
    // This value is used only as the 24-hour flag of the detail row below.
    val isMuted by viewModel.busy.collectAsStateWithLifecycle()
    val isDeleteAllowed by viewModel.permission.collectAsStateWithLifecycle()
    val isVideoPlaying by viewModel.enabled.collectAsStateWithLifecycle()

    // Holds the latest zoom value reported by an image page. It is shared by every page, so each
    // image's detail row shows whatever value was reported last.
    val sliderProgress = remember { mutableFloatStateOf(0f) }
    // While this is non-null the delete confirmation dialog is shown, and it holds the status the
    // dialog will delete.
    val selectedStatus = remember { mutableStateOf<SealedStatus?>(null) }
    val scope = rememberCoroutineScope()
    // Recreated whenever the selected index changes
    val pagerState = remember(selectedIndex) {
        // A null selectedIndex opens the first page. A list change keeps the page the user swiped
        // to, as pageCount reads the latest list.
        PagerState(
            currentPage = selectedIndex ?: 0,
            pageCount = { statusList.size }
        )
    }
    val navController = LocalNavController.current
    // Keyed on Unit, so the collection starts once when this screen enters composition. Every
    // emitted event navigates up, whatever its value.
    LaunchedEffect(Unit) {
        viewModel.statusEvents.collectLatest {
            navController.navigateUp()
        }
    }
    val allActions = remember { StatusAction.entries.toList() }
    // Both lists are computed once, and the order of StatusAction.entries sets the order of the
    // buttons.
    val nonSaveActions = remember { allActions.filterNot { it == StatusAction.Save } }

    Surface(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            // Dismissing clears the pending status. Confirming passes the negated checkbox value
            // to the view model's flag setter, deletes the status and then closes the dialog.
            selectedStatus.value?.let { status ->
                StatusConfirmDeleteDialogTwoTones(
                    { selectedStatus.value = null },
                    { checked ->
                        viewModel.setWhatsAppFlag(!checked)
                        viewModel.performAction(StatusAction.Delete, status)
                        selectedStatus.value = null
                    }
                )
            }
            // Two pages on each side of the visible one stay composed, so neighbouring media can
            // start loading before they are swiped in.
            HorizontalPager(
                state = pagerState,
                beyondViewportPageCount = 2
            ) { page ->
                val status = statusList.getOrNull(page)
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // A page index past the end of the list renders an empty box. This happens,
                    // for example, while the list shrinks after a delete.
                    if (status == null) return@Box
                    when (status.mediaType) {
                        MediaType.Images -> {
                            val encodedUri = Uri.parse(status.decodedUri)
                            // The edge callbacks let a drag at an image's edge move the pager. The
                            // left edge goes to the next page and the right edge to the previous
                            // one.
                            ZoomableCoilImage(
                                modifier = Modifier.align(Alignment.TopCenter),
                                uri = encodedUri,
                                onZoomChanged = { sliderProgress.floatValue = it },
                                onLeftEdge = { scope.launch { pagerState.scrollToNextPage() } },
                                onRightEdge = { scope.launch { pagerState.scrollToPreviousPage() } }
                            )
                        }
                        MediaType.Videos -> {
                            val encodedUri = Uri.parse(status.decodedUri)
                            // autoPlay is true only for the page the pager reports as visible, and
                            // only while the enabled flag is true. Pre-composed neighbour pages
                            // therefore get false.
                            PlayVideo(
                                modifier = Modifier.matchParentSize(),
                                autoPlay = CommonUtils.isPageVisible(pagerState, page) && isVideoPlaying,
                                uri = encodedUri
                            )
                        }
                    }

                    // For images, the row gets a lambda that reads the shared zoom value when it
                    // is called. For videos it gets null.
                    MediaDetailedRowUI(
                        modifier = Modifier.align(Alignment.BottomCenter),
                        dateMillis = status.lastModified,
                        fileSize = status.size,
                        extraArg = if (status.mediaType == MediaType.Images) {
                            { sliderProgress.floatValue }
                        } else {
                            null
                        },
                        use24Hour = isMuted
                    )

                    // Saved or downloaded statuses don't offer the Save action
                    val actions = if (status in filteredStatusList || statusTab == StatusesTab.Downloaded) {
                        nonSaveActions
                    } else {
                        allActions
                    }

                    // The close lambda is remembered per navController, so it keeps the same
                    // identity across recompositions of the page.
                    ActionsRow(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.TopCenter)
                            .padding(top = 24.dp)
                            .padding(start = 16.dp, end = 16.dp),
                        onClose = remember(navController) { { navController.navigateUp() } },
                        actions = actions,
                        content = { action ->
                            ActionIconButton(
                                onClick = {
                                    if (action == StatusAction.Delete && isDeleteAllowed) {
                                        // When deletion is allowed, Delete only stores the status,
                                        // which opens the confirmation dialog. Otherwise Delete
                                        // and every other action go straight to the view model.
                                        selectedStatus.value = status
                                    } else {
                                        viewModel.performAction(action, status)
                                    }
                                },
                                icon = IconSource.Resource(action.getIcon())
                            )
                        }
                    )
                }
            }
        }
    }
}
