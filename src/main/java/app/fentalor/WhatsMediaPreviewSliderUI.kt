/*
 * Shows a swipeable full-screen preview of media items, where each page renders an image with
 * zoom, a video player, or nothing for voice notes, with share, delete and info actions on top and
 * a details row at the bottom. A Koin view model scoped to the route supplies the list, the
 * starting index and several flags as lifecycle-aware state. The pager is built only once the
 * starting index is known, and it asks the view model for more items as the user nears either end
 * of the list. Deletion goes through an optional confirm dialog and then either a system consent
 * intent or a direct delete, and both paths end in the same removal callback. A deleted-event flow
 * from the view model sends the user back up the navigation stack.
 */
package app.fentalor

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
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
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.media.MediaType
import app.media.MediaModel
import app.media.state.MediaAction
import app.mediafilter.ConfirmDeleteWhatsMediaItemDialogUI
import app.mediafilter.PlayVideo
import app.mediafilter.ZoomableCoilImage
import app.mediapicker.MediaViewModel
import app.torrarex.MediaDetailedRowUI
import app.navigation.LocalNavController
import app.util.CommonUtils.isPageVisible
import app.util.CommonUtils.scrollToNextPage
import app.util.CommonUtils.scrollToPreviousPage
import app.ui.commons.ActionIconButton
import app.ui.commons.ActionsRow
import app.ui.commons.FirebaseTrackScreen
import app.ui.icons.IconSource
import app.navigation.AppDestination
import app.ui.loading.LoadingIndicator
import app.ui.loading.ProgressSize
import app.fentalor.ui.InfoDialog
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Entry point for the preview route, reading every piece of state from the view model created for
 * that route.
 */
@Composable
fun WhatsMediaPreviewSliderUI(data: AppDestination.BackupRoute) {
    FirebaseTrackScreen(data.routeId, "Whats Media preview slider")
    // Keyed by data.routeId so each route gets its own ViewModel instance, built with that
    // route as its parameter.
    val viewModel: MediaViewModel = koinViewModel(key = data.routeId, parameters = { parametersOf(data) })
    val scope = rememberCoroutineScope()
    // Last zoom level reported by the image on any page, shared by all pages; only image pages
    // pass it on to the details row.
    var zoom by remember { mutableFloatStateOf(0f) }
    val initialIndex by viewModel.getSelectedIndexState().collectAsStateWithLifecycle()
    val media by viewModel.getMediaItemsState().collectAsStateWithLifecycle()
    val confirmBeforeDelete by viewModel.getScanningState().collectAsStateWithLifecycle()
    // While non-null, the confirm dialog is shown for this item.
    var deleteTarget by remember { mutableStateOf<MediaModel?>(null) }
    val showDetails by viewModel.getDeletingState().collectAsStateWithLifecycle()
    val autoPlayVideos by viewModel.getBusyState().collectAsStateWithLifecycle()
    var infoItem by remember { mutableStateOf<MediaModel?>(null) }
    // Remembers the item between starting a deletion and its result, because the activity-result
    // callback receives no item of its own.
    var pendingItem by remember { mutableStateOf<MediaModel?>(null) }

    // Created once without keys, so it keeps the view model from the first composition; it clears
    // both the dialog target and the pending item after removal.
    val onDeleted: (MediaModel?) -> Unit = remember {
        { item ->
            viewModel.removeItem(item)
            deleteTarget = null
            pendingItem = null
        }
    }

    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Only a successful consent result removes the item; if the user cancels, the list
            // stays as it is and pendingItem keeps its value until the next request replaces it.
            onDeleted(pendingItem)
        }
    }

    // Deletion may first need the user's consent through a system dialog
    val onRequestDelete: (MediaModel, Boolean) -> Unit = remember {
        { item, deleteChoice ->
            pendingItem = item
            // The user's choice from the dialog goes to the view model before any deletion starts;
            // the no-dialog path always passes true.
            viewModel.setScanEnabled(deleteChoice)
            // A non-null intent means the system must ask the user first; otherwise the view model
            // deletes directly, and its callback argument is ignored in favour of pendingItem.
            val intent = viewModel.getMediaPendingIntent(item)
            if (intent != null) {
                launcher.launch(IntentSenderRequest.Builder(intent.intentSender).build())
            } else {
                viewModel.deleteMedia(item) { _ -> onDeleted(pendingItem) }
            }
            // Closes the confirm dialog right away on both paths, without waiting for the deletion
            // to finish.
            deleteTarget = null
        }
    }

    // Stays null until the view model reports a starting index, and is rebuilt when that index or
    // the route changes; the page count lambda reads the current list size each time, so loaded
    // items extend the pager without rebuilding it.
    val pagerState = remember(initialIndex, data.routeId) {
        initialIndex?.let { PagerState(currentPage = it, pageCount = { media.size }) }
    }

    // Load more items when the pager nears either end of the list
    LaunchedEffect(pagerState?.currentPage, media.size) {
        if (media.isNotEmpty()) {
            pagerState?.let { state ->
                if (state.currentPage <= 2) {
                    viewModel.loadPreviousPage()
                }
                if (state.currentPage >= media.size - 3) {
                    viewModel.loadNextPage()
                }
            }
        }
    }

    val navController = LocalNavController.current
    // Keyed on Unit, so it collects for as long as this screen is composed, and each deleted event
    // navigates up once.
    LaunchedEffect(Unit) {
        viewModel.getDeletedEventsFlow().collectLatest {
            navController.navigateUp()
        }
    }

    Surface(modifier = Modifier.fillMaxSize()) {
        infoItem?.let { item ->
            InfoDialog(item) { infoItem = null }
        }

        deleteTarget?.let { item ->
            ConfirmDeleteWhatsMediaItemDialogUI(
                item.type,
                { deleteChoice -> onRequestDelete(item, deleteChoice) },
                { deleteTarget = null }
            )
        }

        Box(modifier = Modifier.fillMaxSize()) {
            // An empty list shows a loader, even before the pager exists.
            if (media.isEmpty()) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    LoadingIndicator(size = ProgressSize.Medium)
                }
            } else {
                // Pages are keyed by content URI so that each page keeps its state when earlier
                // items are inserted in front, and three pages on each side stay composed for
                // smooth swiping.
                pagerState?.let { state ->
                    HorizontalPager(
                        state = state,
                        modifier = Modifier.fillMaxSize(),
                        beyondViewportPageCount = 3,
                        key = { media[it].contentUri.toString() }
                    ) { page ->
                        val item = media[page]
                        Box(modifier = Modifier.fillMaxSize()) {
                            when (item.type) {
                                // Reaching the left edge of a zoomed image moves to the next page,
                                // and reaching the right edge moves to the previous one.
                                MediaType.IMAGE -> ZoomableCoilImage(
                                    modifier = Modifier.matchParentSize(),
                                    uri = item.contentUri,
                                    onZoomChanged = { zoom = it },
                                    onLeftEdge = { scope.launch { state.scrollToNextPage() } },
                                    onRightEdge = { scope.launch { state.scrollToPreviousPage() } }
                                )

                                // A video plays only while its page is visible and the flag from
                                // getBusyState is true.
                                MediaType.VIDEO -> PlayVideo(
                                    Modifier.matchParentSize(),
                                    item.contentUri,
                                    isPageVisible(state, page) && autoPlayVideos
                                )

                                // Voice notes draw no content here, but they still get the action
                                // row and the details row.
                                MediaType.VOICE_NOTE -> {}
                            }

                            ActionsRow(
                                Modifier
                                    .fillMaxWidth()
                                    .align(Alignment.TopCenter)
                                    .padding(top = 24.dp)
                                    .padding(horizontal = 16.dp),
                                { navController.navigateUp() },
                                MediaAction.entries.toList()
                            ) { action ->
                                ActionIconButton(
                                    onClick = {
                                        when (action) {
                                            MediaAction.Share -> viewModel.shareMedia(item)
                                            MediaAction.Delete -> {
                                                // The flag from getScanningState decides whether
                                                // Delete opens the dialog first or starts deletion
                                                // straight away with the choice set to true.
                                                if (confirmBeforeDelete) {
                                                    deleteTarget = item
                                                } else {
                                                    onRequestDelete(item, true)
                                                }
                                            }
                                            MediaAction.Info -> infoItem = item
                                        }
                                    },
                                    icon = IconSource.Resource(action.icon)
                                )
                            }

                            MediaDetailedRowUI(
                                Modifier
                                    .align(Alignment.BottomCenter)
                                    .fillMaxWidth(),
                                item.dateModified,
                                item.size,
                                if (item.type == MediaType.IMAGE) {
                                    { zoom }
                                } else {
                                    // Non-image pages pass no zoom provider, so the details row
                                    // gets no zoom value for them.
                                    null
                                },
                                showDetails
                            )
                        }
                    }
                } ?: Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    LoadingIndicator(size = ProgressSize.Medium)
                }
            }
        }
    }
}
