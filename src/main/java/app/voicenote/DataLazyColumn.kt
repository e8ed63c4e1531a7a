/*
 * Shows a paged list of mixed items (ad items drawn through AvatarController, date headers and
 * voice-note rows) and ties scroll position to paging and to overlay controls. DataLazyColumn
 * reads settings flows from the injected GeneralDataStore and derives booleans from the
 * LazyListState, partly through PagingState. It feeds these to ListLoadMoreTrigger, a side
 * indicator and a scroll-to-top button. Tapping a voice-note row stores it in selectedVoiceNote,
 * which highlights that row and is passed to VoiceNoteSelectionHandler until its onResumeRequest
 * sets it back to null.
 */
package app.voicenote

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.lists.DraggableListIndicator
import app.lists.ListLoadMoreTrigger
import app.media.state.ListEntry
import app.media.state.DateHeader
import app.media.state.MediaState
import app.media.state.VoiceNoteData
import app.paging.PagingState
import app.paging.UsedIn
import app.R
import app.ui.buttons.ScrollButtonPosition
import app.ui.buttons.WhatsAppScrollButton
import app.ui.commons.DateRow
import avatar.AvatarController
import com.taldelia.nobluetick.core.shared.data.dataSource.GeneralDataStore
import items.Item
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * loadingState is a lambda so that derived states can re-read it each time they are evaluated
 * instead of holding a fixed value.
 */
@Composable
fun DataLazyColumn(
    list: List<Item>,
    loadingState: () -> MediaState,
    isSearching: Boolean,
    onRequestNewData: () -> Unit,
    onRefresh: () -> Unit
) {
    val avatarController = koinInject<AvatarController>()
    val generalDataStore = koinInject<GeneralDataStore>()
    // The initial value true is what the selection handler sees as loading until the flow first
    // emits.
    val isParseRunning = generalDataStore.parseRunningFlow.collectAsStateWithLifecycle(true)
    // Until the flow emits, rows are formatted as if 24-hour format were on.
    val use24HoursFormat = generalDataStore.getUse24HourFormatFlow().collectAsStateWithLifecycle(true)
    // remember keeps the selection across recompositions only, not across configuration changes.
    val selectedVoiceNote = remember { mutableStateOf<VoiceNoteData?>(null) }
    val listState = rememberLazyListState()
    val pagingState = remember { PagingState(listState, null) }
    val canRequest = remember {
        // For example, first visible index 4 while scrolling up shows the button, but index 3 does
        // not.
        derivedStateOf { pagingState.firstVisibleIndex > 3 && pagingState.isScrollingUp }
    }
    val canLoad = remember {
        derivedStateOf {
            // All three conditions must hold: more items than fit on screen, the list is not at
            // its top, and a scroll is running.
            pagingState.totalItemCount > pagingState.visibleItemCount &&
                listState.firstVisibleItemIndex > 0 &&
                listState.isScrollInProgress
        }
    }
    // remember has no keys, so the loadingState lambda from the first composition is the one
    // invoked here.
    val hasLoading = remember {
        // Only while rows are being read (Ready) is the trailing progress item added.
        derivedStateOf { loadingState.invoke() == MediaState.Ready }
    }
    val scope = rememberCoroutineScope()
    // rememberUpdatedState lets the once-created derivedStateOf below see the latest isSearching.
    val currentIsSearching by rememberUpdatedState(isSearching)
    val isLoadingMore by remember {
        derivedStateOf { currentIsSearching || loadingState.invoke() == MediaState.Ready }
    }
    // A stable lambda lets ListLoadMoreTrigger read isLoadingMore only when it needs it, so this
    // composable does not recompose on each change.
    val showScrollButton = remember { { isLoadingMore } }
    // isLoading is true while searching or while loadingState is Ready, and triggerLoading
    // forwards to onRequestNewData.
    ListLoadMoreTrigger(
        isLoading = showScrollButton,
        triggerLoading = { onRequestNewData.invoke() },
        listState = listState
    )

    // Because the Box below has weight(1f), the selection handler is measured first and the list
    // area takes the remaining height.
    Column(
        modifier = Modifier
            .then(Modifier.fillMaxSize())
    ) {
        // The Box layers the scroll button over the list row, and align(BottomEnd) pins the button
        // to the corner.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .weight(1f),
            contentAlignment = Alignment.Center
        ) {
            // The LazyColumn's weight(1f) leaves the indicator its own width at the end of the
            // row.
            Row(
                modifier = Modifier.fillMaxSize()
            ) {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    state = listState,
                    contentPadding = PaddingValues(8.dp)
                ) {
                    // Keys come from item ids, so ids must be unique within list, because
                    // LazyColumn rejects duplicate keys.
                    items(
                        list,
                        key = { it.id }
                    ) { currentItem ->
                        when (currentItem) {
                            is Item.AdItem -> {
                                avatarController.renderAvatar(
                                    modifier = Modifier.then(Modifier.fillMaxWidth()),
                                    ad = currentItem.ad,
                                )
                            }
                            is Item.AggregatedData -> {
                                when (val data = currentItem.data) {
                                    is DateHeader.DateTextLabel -> {
                                        DateRow(dateLabel = data.label)
                                    }

                                    DateHeader.TodayLabel -> {
                                        DateRow(dateLabel = stringResource(R.string.today))
                                    }

                                    DateHeader.YesterdayLabel -> {
                                        DateRow(dateLabel = stringResource(R.string.yesterday))
                                    }

                                    is VoiceNoteData -> {
                                        // A row is highlighted when its data equals the selected
                                        // note. Clicking replaces the selection, so at most one
                                        // row is highlighted at a time.
                                        OneVoiceNoteRow(
                                            item = data,
                                            use24HoursFormat = { use24HoursFormat.value },
                                            highlight = { data == selectedVoiceNote.value },
                                            onItemClicked = { voiceNoteData -> selectedVoiceNote.value = voiceNoteData }
                                        )
                                    }
                                }
                            }
                        }
                    }
                    // The progress item is appended after every data row, only while loadingState
                    // is Ready.
                    if (hasLoading.value) {
                        item { CircularProgressIndicator() }
                    }
                }

                // Indicator beside the list, shown while a list longer than the viewport is scrolled
                Crossfade(targetState = canLoad.value, label = "") { visible ->
                    if (visible) {
                        // The indicator receives pagingState rather than listState.
                        DraggableListIndicator(
                            usedIn = UsedIn.UsedInRow,
                            myListState = pagingState,
                        )
                    }
                }
            }

            // Scroll-to-top FAB
            WhatsAppScrollButton(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(24.dp),
                position = ScrollButtonPosition.Top,
                show = { canRequest.value },
                onClick = { scope.launch { listState.animateScrollToItem(0) } }
            )
        }

        // Handle the selected voice note
        VoiceNoteSelectionHandler(
            selectedVoiceNote.value,
            isLoadingRequest = { isParseRunning.value },
            onResumeRequest = { selectedVoiceNote.value = null }
        )
    }
}
