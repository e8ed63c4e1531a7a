/*
 * Backs a media viewer screen that pages through image or video results for one route, keeping a
 * merged, de-duplicated and sorted item list plus the selected position in state flows. The
 * constructor starts the first page load at the route's offset, then mirrors three data-store
 * flows into boolean state. The next and previous page calls share a load counter and a volatile
 * busy flag, so only one page fetch runs at a time. Removing or deleting items updates the same
 * list, and a one-shot event fires when it becomes empty.
 */
package app.mediapicker

import android.app.PendingIntent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.media.MediaType
import app.media.MediaModel
import app.media2.MediaDeleter
import app.media2.MediaGrouper
import app.mail.FeedbackMailer
import app.navigation.AppDestination.BackupRoute
import app.ui.events.SnackBarAction
import app.ui.events.SnackBarEvent
import app.ui.events.SnackBarEventChannel
import app.resources.StringResources
import app.chat3.UiText
import app.util.logException
import app.fentalor2.MediaDataStore
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.taldelia.nobluetick.core.shared.data.dataSource.GeneralDataStore
import androidx.compose.material3.SnackbarDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch
import mediafilter.SortingCriteria
import whatsapp.media.WhatsAppImageQuery
import whatsapp.media.WhatsAppVideoQuery

internal class MediaViewModel(
    private val data: BackupRoute,
    private val whatsAppImagesSearch: WhatsAppImageQuery,
    private val whatsAppVideoSearch: WhatsAppVideoQuery,
    private val mediaDatastore: MediaDataStore,
    private val generalDataStore: GeneralDataStore,
    private val mediaActionsImp: MediaDeleter,
    private val contactUsIntent: FeedbackMailer,
    private val mediaGrouping: MediaGrouper
) : ViewModel() {

    /**
     * Set on the calling thread before the fetch coroutine starts and cleared on the IO dispatcher
     * when it ends, so it is volatile for cross-thread reads.
     */
    @Volatile
    private var loading: Boolean = false
    /**
     * Page number of the last page requested.
     */
    private var loadCount: Int = 0

    private val selectedItem: MutableStateFlow<MediaModel?> = MutableStateFlow(null)
    private val selectedIndex: MutableStateFlow<Int?> = MutableStateFlow(null)
    private val selectedIndexFlow: StateFlow<Int?> = selectedIndex.asStateFlow()

    private val mediaItems: MutableStateFlow<List<MediaModel>> = MutableStateFlow(emptyList())
    private val mediaItemsFlow: StateFlow<List<MediaModel>> = mediaItems.asStateFlow()

    /**
     * Starts true and stays so until the data store's first emission replaces it; the same holds
     * for the two flows below.
     */
    private val scanningFlow: MutableStateFlow<Boolean> = MutableStateFlow(true)
    private val scanningState: StateFlow<Boolean> = scanningFlow.asStateFlow()

    private val deletingFlow: MutableStateFlow<Boolean> = MutableStateFlow(true)
    private val deletingState: StateFlow<Boolean> = deletingFlow.asStateFlow()

    private val busyFlow: MutableStateFlow<Boolean> = MutableStateFlow(true)
    private val busyState: StateFlow<Boolean> = busyFlow.asStateFlow()

    /**
     * It has no replay, so an emission made while nobody collects is dropped.
     */
    private val deletedEvents = MutableSharedFlow<Unit>()
    private val deletedEventsFlow = deletedEvents.asSharedFlow()

    init {
        loadPage(data.offset)
        // Set after starting the first load, so the next call to loadNextPage fetches offset +
        // 1.
        loadCount = data.offset

        observeScanning()
        observeDeleting()
        observeBusy()
    }


    /**
     * Only image and video route types run a query; any other type fetches nothing and just clears
     * the loading flag.
     */
    private fun loadPage(pageNumber: Int) {
        loading = true
        viewModelScope.launch(Dispatchers.IO) {
            if (data.whatsType == MediaType.IMAGE) {
                val items = whatsAppImagesSearch.queryImages(
                    pageNumber,
                    mediaSortingCriteria = data.sortingCriteria,
                    mediaTimeRangeFilter = data.mediaTimeRangeFilter
                )
                // The merged list is what the selected index is computed against, not the raw
                // page.
                val uniqueItems = items.sortAndDedupe()
                uniqueItems.updateSelectedIndex()
            } else if (data.whatsType == MediaType.VIDEO) {
                val items = whatsAppVideoSearch.queryVideos(
                    pageNumber,
                    sortingCriteria = data.sortingCriteria,
                    filterTimeRange = data.mediaTimeRangeFilter
                )
                val uniqueItems = items.sortAndDedupe()
                uniqueItems.updateSelectedIndex()
            }
            loading = false
        }
    }

    /**
     * A null item leaves the list unchanged. Only the first element equal to the item is removed.
     */
    fun removeItem(item: MediaModel?) {
        val uniqueItems = mediaItems.updateAndGet { currentItems ->
            item?.let { removed ->
                currentItems.toMutableList().also { it.remove(removed) }.toList()
            } ?: currentItems
        }
        // This also fires when the list was already empty, for example for a null item before any
        // page has arrived.
        if (uniqueItems.isEmpty()) {
            viewModelScope.launch {
                deletedEvents.emit(Unit)
            }
        }
    }


    fun loadNextPage() {
        // The counter advances and a page is fetched only when no load is running.
        if (loading) return
        loadCount++
        loadPage(loadCount)
    }

    fun loadPreviousPage() {
        // Keeps the counter from going below zero; from page 1 it steps back to page 0.
        if (loadCount < 1 || loading) return
        loadCount--
        loadPage(loadCount)
    }

    fun setScanEnabled(enabled: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            mediaDatastore.setPaused(!enabled)
        }
    }

    /**
     * Collects the data store's autoPlayFlow into the busy state.
     */
    fun observeBusy() {
        viewModelScope.launch {
            mediaDatastore.autoPlayFlow.collectLatest { scanning ->
                busyFlow.update { scanning }
            }
        }
    }

    fun observeScanning() {
        viewModelScope.launch(Dispatchers.IO) {
            mediaDatastore.confirmDeleteFlow.collectLatest { scanning ->
                scanningFlow.update { scanning }
            }
        }
    }

    /**
     * Mirrors the general data store's is24HourFormat flow into the deleting state.
     */
    fun observeDeleting() {
        viewModelScope.launch(Dispatchers.IO) {
            generalDataStore.is24HourFormat().collectLatest { deleting ->
                deletingFlow.update { deleting }
            }
        }
    }

    /**
     * Deletion runs synchronously on the caller's thread. A failure is logged with the item's MIME
     * type and shown as a long snackbar whose action opens a feedback mail with device info.
     */
    fun deleteMedia(item: MediaModel, onDeleteDone: (MediaModel) -> Unit) {
        try {
            mediaActionsImp.deleteItem(item)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().logException(
                e,
                "While try to delete FentaLor, mimeType: ${item.mimeType}"
            )
            viewModelScope.launch {
                SnackBarEventChannel.sendEvent(
                    event = SnackBarEvent(
                        message = UiText.FormattedLogMessage(
                            StringResources.error_occurred_please_try_again_shortly
                        ),
                        duration = SnackbarDuration.Long,
                        action = SnackBarAction(
                            name = UiText.FormattedLogMessage(StringResources.report_as_bug),
                            action = {
                                contactUsIntent.sendEmail(
                                    UiText.ContactUsEntry("Deleting WhatsApp Media issue, type: ${item.mimeType}"),
                                    includeDeviceInfo = true,
                                )
                            }
                        )
                    )
                )
            }
        }
        // Runs whether or not the delete threw, so the caller cannot use this callback to tell
        // success from failure.
        onDeleteDone(item)
    }

    fun shareMedia(item: MediaModel) {
        mediaActionsImp.shareItem(item)
    }

    /**
     * Merges the new page into the current list atomically and returns the stored result.
     * distinctBy keeps the first occurrence of each content URI, so items already held win over
     * re-fetched copies. Example: current [a, b] plus page [b, c] gives [a, b, c], which is then
     * sorted by the route's criteria.
     */
    private fun List<MediaModel>.sortAndDedupe(): List<MediaModel> {
        return mediaItems.updateAndGet { currentMedia ->
            (currentMedia + this)
                .distinctBy { it.contentUri }
                .let { items ->
                    when (data.sortingCriteria) {
                        SortingCriteria.DateAscending -> items.sortedBy { it.dateModified }
                        SortingCriteria.DateDescending -> items.sortedByDescending { it.dateModified }
                        SortingCriteria.SizeAscending -> items.sortedBy { it.size }
                        SortingCriteria.SizeDescending -> items.sortedByDescending { it.size }
                    }
                }
        }
    }

    // Keeps an already chosen index; otherwise picks the item matching the selected URI, or 0.
    private fun List<MediaModel>.updateSelectedIndex() {
        // A non-null index is never replaced here, so later pages cannot move the selection.
        // Example: a route ID found at position 3 gives 3, and a route ID not in the list gives 0.
        selectedIndex.update { currentIndex ->
            currentIndex
                ?: indexOfFirst { it.contentUri.toString() == data.routeId }
                    .takeIf { index -> index >= 0 }
                ?: 0
        }
    }

    fun getSelectedIndexState() = selectedIndexFlow

    fun getMediaItemsState() = mediaItemsFlow

    fun getScanningState() = scanningState

    fun getDeletingState() = deletingState

    fun getDeletedEventsFlow() = deletedEventsFlow

    /**
     * Passes through whatever the deleter builds for this item, which may be null.
     */
    fun getMediaPendingIntent(item: MediaModel): PendingIntent? {
        return mediaActionsImp.createDeleteRequest(item)
    }

    fun getBusyState() = busyState
}
