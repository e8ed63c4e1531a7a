/*
 * Backs a media picker screen with two paged lists, images and videos, built the same way. A load
 * fetches one page of gridColumnCount items at the list's position counter. The grouping use case
 * merges that page into the raw MediaItem list, and a collector combines the raw list with the ad
 * state into the ListItem list the screen observes. The screen states are paired across types:
 * image loads read sorting and time range from videoFilterState, video loads read them from
 * imageFilterState, and the refresh, filter and open methods follow the same pairing. Loads run
 * once storage permission is true, after a content change resets a position, or after a filter
 * clears its list.
 */
package app.mediapicker

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import app.chat3.CurrentScreenParameters
import app.media.GridSizeChangeState
import app.media.ListItem
import app.media.MediaItem
import app.media.MediaType
import app.media.MediaModel
import app.media.state.WhatsMediaScreenState
import app.media2.ContentCallback
import app.media2.ContentChangeObserver
import mediafilter.CombinedMediaFilterSorting
import mediafilter.MediaTimeRangeFilter
import mediafilter.SortingCriteria
import app.navigation.AppDestination
import app.usecase.GridSizeUseCase
import app.usecase.MediaGroupingUseCase
import app.usecase.StoragePermissionUseCase
import app.usecase.WhatsMediaUseCase
import app.util.CommonUtils
import app.util.logException
import avatar.AvatarController
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class MediaPickerViewModel(
    private val whatsMediaGroupUseCase: MediaGroupingUseCase,
    private val storagePermissionStateUseCase: StoragePermissionUseCase,
    private val singleItemGridSizeUseCase: GridSizeUseCase,
    private val whatAppImagesSearchUseCase: WhatsMediaUseCase,
    private val whatsAppVideoSearchUseCase: WhatsMediaUseCase,
    private val adsUtilsRepository: AvatarController
) : ViewModel() {

    /**
     * Ad state from the controller; when it is null the list collectors map media straight to
     * NormalItem with no ads.
     */
    private val adsState = adsUtilsRepository.uiState

    /**
     * Position passed to the load use case for the next page; it is advanced only when a page
     * comes back non-empty, and reset to 0 on content change or filter change under the matching
     * mutex.
     */
    private var imagePosition = 0
    private var videoPosition = 0

    /** One load of each list at a time, so no two loads read or advance a position together. */
    private val imageLoads = Mutex()
    private val videoLoads = Mutex()

    /**
     * Used both as the page size for loads and as the divisor in indexOfItemInGrid, so changing it
     * changes both.
     */
    private val gridColumnCount = 10

    /**
     * Raw merged image media, written by loads, URI removals and filter resets; imageListFlow
     * holds the same media mapped to ListItem with ads mixed in, which is what the screen sees.
     */
    private val imageList = MutableStateFlow<List<MediaItem>>(emptyList())
    private val imageListFlow = MutableStateFlow<List<ListItem>>(emptyList())
    private val imageListState = imageListFlow.asStateFlow()

    private val videoList = MutableStateFlow<List<MediaItem>>(emptyList())
    private val videoListFlow = MutableStateFlow<List<ListItem>>(emptyList())
    private val videoListState = videoListFlow.asStateFlow()

    /**
     * Carries the sorting, time range and loading flags used by video loads; videoFilterState
     * below does the same for image loads.
     */
    private val imageFilterState = MutableStateFlow(WhatsMediaScreenState())
    private val imageFilterStateReadOnly = imageFilterState.asStateFlow()

    private val videoFilterState = MutableStateFlow(WhatsMediaScreenState())
    private val videoFilterStateReadOnly = videoFilterState.asStateFlow()

    private val storagePermissionFlow = MutableStateFlow(false)

    /**
     * Emitted once per filter change, after the list is cleared and before the new load; it has no
     * replay, so a screen not collecting at that moment misses the event.
     */
    private val imageNavigationEvents = MutableSharedFlow<Unit>()
    private val imageNavigationEventsReadOnly = imageNavigationEvents.asSharedFlow()

    private val videoNavigationEvents = MutableSharedFlow<Unit>()
    private val videoNavigationEventsReadOnly = videoNavigationEvents.asSharedFlow()

    /**
     * For the image store, a removed URI drops the matching MediaModel from the raw list at once,
     * while a general change restarts paging and reloads.
     */
    private inner class MediaStoreObserver : ContentCallback {
        override fun onUriRemoved(uri: Uri) {
            try {
                imageList.update { list ->
                    list.toMutableList().apply {
                        // Only MediaModel entries carry a contentUri to compare; any other
                        // MediaItem is kept.
                        removeIf {
                            val p =
                                (it is MediaModel) && it.contentUri == uri
                            p
                        }
                    }
                }
            } catch (e: Exception) {
                // If the update throws, the list keeps its previous value and the failure is
                // logged to Crashlytics.
                FirebaseCrashlytics.getInstance()
                    .logException(e, "on content observer, try to delete item")

            }
        }

        override fun onChange() {
            viewModelScope.launch {
                // The reset takes imageLoads so it cannot land while a load sits between reading
                // and advancing imagePosition; the lock is released before loadImages takes it
                // again. The list is not cleared here, so page 0 is merged into the existing
                // items.
                imageLoads.withLock { imagePosition = 0 }
                loadImages()
            }
        }
    }

    /**
     * Same as MediaStoreObserver, but for videoList, videoPosition and videoLoads.
     */
    private inner class VideoStoreObserver : ContentCallback {
        override fun onUriRemoved(uri: Uri) {
            try {
                videoList.update { list ->
                    list.toMutableList().apply {
                        removeIf {
                            val p =
                                (it is MediaModel) && it.contentUri == uri
                            p
                        }
                    }
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance()
                    .logException(e, "on content observer, try to delete item")

            }
        }

        override fun onChange() {
            viewModelScope.launch {
                videoLoads.withLock { videoPosition = 0 }
                loadVideos()
            }
        }
    }

    private val imageObserver = MediaStoreObserver()
    /**
     * Delivers content callbacks through a main-looper Handler, so onUriRemoved and onChange run
     * on the main thread.
     */
    private val imageContentObserverHandler =
        ContentChangeObserver(
            android.os.Handler(android.os.Looper.getMainLooper()),
            imageObserver
        )

    private val videoObserver = VideoStoreObserver()
    private val videoContentObserverHandler =
        ContentChangeObserver(
            android.os.Handler(android.os.Looper.getMainLooper()),
            videoObserver
        )

    /**
     * Each start method launches into viewModelScope and returns. storagePermissionFlow starts
     * false, so no page loads until the permission observer reports true.
     */
    init {
        startPermissionCollector()
        startStoragePermissionCollector()
        startGridSizeCollector()
        startVideoCollector()
        registerContentObservers()
        startImageAndVideoCollectors()
    }

    fun getImageItemsFlow(): StateFlow<List<ListItem>> =
        imageListState

    fun getVideoFilterStateFlow(): StateFlow<WhatsMediaScreenState> =
        videoFilterStateReadOnly

    fun getVideoListFlow(): StateFlow<List<ListItem>> =
        videoListState

    fun getImageListFlow(): StateFlow<WhatsMediaScreenState> =
        imageFilterStateReadOnly

    fun getImageNavigationEvents(): SharedFlow<Unit> =
        imageNavigationEventsReadOnly

    fun getVideoNavigationEvents(): SharedFlow<Unit> =
        videoNavigationEventsReadOnly

    fun startImageAndVideoCollectors() {
        // ---------- Images ----------
        viewModelScope.launch(Dispatchers.IO) {
            // combine re-emits whenever either the ads or the raw list changes, and collectLatest
            // cancels a publish still running when a newer value arrives.
            combine(
                adsState, imageList
            ) { ads, images ->

                if (ads == null) {
                    images.map { AdListMapper.toImageItem(it) }
                } else {
                    // With ads present, an empty media list gives an empty result, so no ad is
                    // shown without media.
                    if (images.isEmpty()) return@combine emptyList()

                    // Both lists pass the same adsFrequency of 15 to CommonUtils.insertAds.
                    CommonUtils.insertAds(
                        images, ads,
                        imageMapper = AdListMapper::toImageItem,
                        adMapper = AdListMapper::toAdItem,
                        adsFrequency = 15
                    )
                }
            }.collectLatest { list ->
                imageListFlow.update { list }
            }
        }

        // ---------- Videos ----------
        viewModelScope.launch(Dispatchers.IO) {
            combine(
                adsState, videoList
            ) { ads, videos ->

                if (ads == null) {
                    videos.map { VideoAdListMapper.toVideoItem(it) }
                } else {
                    if (videos.isEmpty()) return@combine emptyList()

                    CommonUtils.insertAds(
                        videos, ads,
                        imageMapper = VideoAdListMapper::toVideoItem,
                        adMapper = VideoAdListMapper::toVideoAdItem,
                        adsFrequency = 15
                    )
                }
            }.collectLatest { list ->
                videoListFlow.update { list }
            }
        }
    }

    private object AdListMapper {
        fun toImageItem(media: MediaItem): ListItem =
            ListItem.NormalItem(media)

        fun toAdItem(nativeAd: Any, index: Int): ListItem =
            ListItem.AdItemEnhanced(nativeAd, "ad_${index}_${System.nanoTime()}")



    }

    private object VideoAdListMapper {
        fun toVideoItem(media: MediaItem): ListItem =
            ListItem.NormalItem(media)

        fun toVideoAdItem(nativeAd: Any, index: Int): ListItem =
            ListItem.AdItemEnhanced(nativeAd, "ad_${index}_${System.nanoTime()}")


    }


    /**
     * Returns a grid row in the raw media list, where headers and ad items are not counted, so it
     * is the page that holds the item. For example, index 23 with 10 columns gives row 2. An item
     * that is not found, judged by equals, gives row 0.
     */
    fun indexOfItemInGrid(it: MediaModel): Int {
        val indexInList =
            (if (it.type == MediaType.IMAGE) imageList.value else videoList.value).filterIsInstance<MediaModel>().indexOf(
                it
            )

        if (indexInList >= 0) {
            return indexInList / gridColumnCount
        }

        return 0
    }

    suspend fun loadImages() =
        withContext(Dispatchers.IO) { imageLoads.withLock {

            val sortingCriteria = videoFilterState.value.sortingCriteria
            val filterTimeRange = videoFilterState.value.mediaSelectedTimeRange

            val newImages =
                whatAppImagesSearchUseCase.loadWhatsMediaPage(
                    imagePosition,
                    gridColumnCount,
                    sortingCriteria,
                    filterTimeRange
                )

            newImages.all { it.type == MediaType.IMAGE }
            if (newImages.isNotEmpty()) {
                imagePosition++
            }

            val old = imageList.value
            // The merge result and flags go to videoFilterState and imageList.
            updateListsAndFilters(newImages, old, videoFilterState, imageList, sortingCriteria)
        } }


    fun startStoragePermissionCollector() {
        viewModelScope.launch {
            // When the flag turns true, images load and then videos, one after the other; a later
            // change to the flag cancels that run. Equal values are not re-emitted by the
            // StateFlow, so repeated grants do not reload.
            storagePermissionFlow.collectLatest { granted ->
                if(granted){
                    loadImages()
                    loadVideos()
                }
            }
        }
    }

    fun refreshImagesIfNeeded() {
        // updateListsAndFilters clears isLoadingMore at the end of every image load, so scroll
        // triggers while a page is in flight are dropped.
        if (videoFilterState.value.isLoadingMore) return
        viewModelScope.launch {
            videoFilterState.update { it.copy(isLoadingMore = true) }
            loadImages()
        }
    }

    fun refreshVideosIfNeeded() {
        // Guard for video paging; loadVideos clears this flag on imageFilterState when it
        // finishes.
        if (imageFilterState.value.isLoadingMore) return
        viewModelScope.launch {
            imageFilterState.update { it.copy(isLoadingMore = true) }
            loadVideos()
        }
    }

    suspend fun loadVideos() =
        withContext(Dispatchers.IO) { videoLoads.withLock {

            val sortingCriteria = imageFilterState.value.sortingCriteria
            val filterTimeRange = imageFilterState.value.mediaSelectedTimeRange

            val newVideos =
                whatsAppVideoSearchUseCase.loadWhatsMediaPage(
                    videoPosition,
                    gridColumnCount,
                    sortingCriteria,
                    filterTimeRange
                )

            if (newVideos.isNotEmpty()) {
                videoPosition++
            }

            val old = videoList.value
            updateListsAndFilters(newVideos, old, imageFilterState, videoList, sortingCriteria)
        } }


    fun openItem(navHostController: NavController, item: MediaModel) {
        // The offset is the item's grid row in its raw list.
        val index = indexOfItemInGrid(item)
        val uri = item.contentUri.toString()
        val type = item.type

        // Sorting and range come from the state that loaded the item's list: imageFilterState for
        // videos, videoFilterState for images.
        val sortingCriteria = if (item.type == MediaType.VIDEO)
            imageFilterState.value.sortingCriteria
        else
            videoFilterState.value.sortingCriteria
        val filterTimeRange =  if (item.type == MediaType.VIDEO)
            imageFilterState.value.mediaSelectedTimeRange
        else
            videoFilterState.value.mediaSelectedTimeRange

        val destination =
            AppDestination.BackupRoute(
                routeId = uri,
                offset = index,
                whatsType = type,
                mediaTimeRangeFilter = filterTimeRange,
                sortingCriteria = sortingCriteria

            )

        // launchSingleTop keeps a second copy of the destination from being stacked when it is
        // already on top.
        navHostController.navigate(destination) {
            launchSingleTop = true
        }
    }

    fun startGridSizeCollector() {
        viewModelScope.launch(Dispatchers.IO) {
            // Each reported size is copied into both screen states, so the image and video grids
            // share one item size.
            singleItemGridSizeUseCase.observeGridSize { size ->
                imageFilterState.update {
                    it.copy(
                        singleItemInGridSize = size
                    )
                }
                videoFilterState.update {
                    it.copy(
                        singleItemInGridSize = size
                    )
                }
            }
        }
    }

    fun startPermissionCollector() {
        viewModelScope.launch {
            // Publishes the permission to storagePermissionFlow, which drives both the page loads
            // and the date ranges, and asks both screens to request permission when it is not
            // granted.
            storagePermissionStateUseCase.observeStoragePermission { hasToUpdate ->

                storagePermissionFlow.update { hasToUpdate }
                imageFilterState.update { it.copy(requestPermission = !hasToUpdate) }
                videoFilterState.update { it.copy(requestPermission = !hasToUpdate) }

            }
        }
    }

    fun onSingleItemGridSizeChanged(singleItemInGridSizeChangeState: GridSizeChangeState) {
        viewModelScope.launch(Dispatchers.IO) {
            // Only stores the option; the screen states change when observeGridSize reports the
            // size.
            singleItemGridSizeUseCase.setGridSizeOption(singleItemInGridSizeChangeState)
        }
    }

    fun setMediaTypes(vararg mediaTypes: MediaType) {

    }

    fun registerContentObservers() {
        // Called from init; onCleared unregisters these same handler objects.
        whatAppImagesSearchUseCase.registerObserver(imageContentObserverHandler)
        whatsAppVideoSearchUseCase.registerObserver(videoContentObserverHandler)
    }

    fun loadAds(parameters: CurrentScreenParameters) {
        viewModelScope.launch {
            // Passes the screen parameters to the grid size use case.
            singleItemGridSizeUseCase.setGridSize(parameters)
        }
    }

    fun startVideoCollector() {
        viewModelScope.launch(Dispatchers.IO) {
            // On grant, reads the full date interval of images into videoFilterState and of videos
            // into imageFilterState. The time range filter is enabled only when hasValidRange() is
            // true, and collectLatest cancels the reads if permission changes meanwhile.
            storagePermissionFlow.collectLatest { granted ->

                if (granted) {

                    val mediaAllDatesInterval = whatAppImagesSearchUseCase.loadWhatsMedia()
                    videoFilterState.update {
                        it.copy(
                            mediaAllDatesInterval = mediaAllDatesInterval,
                            activateTimeRangeFilter = mediaAllDatesInterval.hasValidRange()
                        )
                    }

                    val videos = whatsAppVideoSearchUseCase.loadWhatsMedia()
                    imageFilterState.update {
                        it.copy(
                            mediaAllDatesInterval = videos,
                            activateTimeRangeFilter = videos.hasValidRange()
                        )
                    }
                }
            }
        }
    }

    fun applyImageFilter(filter: CombinedMediaFilterSorting) {

        // isApplyingFilter stays true until the next image load reaches updateListsAndFilters.
        videoFilterState.update {
            it.copy(
                mediaSelectedTimeRange = filter.filterTimeRangeFilter,
                sortingCriteria = filter.sortingCriteria,
                isApplyingFilter = true,
            )
        }

        // The list is cleared and the position reset once no load is running, so the first load
        // under the new filter fetches page 0 and merges with an empty list.
        viewModelScope.launch(Dispatchers.IO) {
            imageLoads.withLock {
                imageList.update { emptyList() }
                imagePosition = 0
            }

            // Sent after the list is cleared and before the reload starts.
            imageNavigationEvents.emit(Unit)
            loadImages()

        }
    }

    fun applyVideoFilter(filter: CombinedMediaFilterSorting) {

        // Mirrors applyImageFilter: the video sort and range live in imageFilterState, and
        // videoList is cleared and reloaded under videoLoads.
        imageFilterState.update {
            it.copy(
                mediaSelectedTimeRange = filter.filterTimeRangeFilter,
                sortingCriteria = filter.sortingCriteria,
                isApplyingFilter = true,
            )
        }

        viewModelScope.launch(Dispatchers.IO) {
            videoLoads.withLock {
                videoList.update { emptyList() }
                videoPosition = 0
            }
            videoNavigationEvents.emit(Unit)
            loadVideos()

        }
    }

    fun applyFilter(type: MediaType, combinedFilterAndSorting: CombinedMediaFilterSorting) {
        // Types other than IMAGE and VIDEO are ignored.
        when (type) {
            MediaType.IMAGE -> applyImageFilter(combinedFilterAndSorting)
            MediaType.VIDEO -> applyVideoFilter(combinedFilterAndSorting)
            else -> {}
        }


    }



    fun updateListsAndFilters(
        newImages: List<MediaModel>,
        oldList: List<MediaItem>,
        screenState: MutableStateFlow<WhatsMediaScreenState>,
        targetList: MutableStateFlow<List<MediaItem>>,
        sortingCriteria: SortingCriteria
    ) {
        // The result replaces the whole target list, so targetList holds exactly what groupMedia
        // returns for the new page, the current list and the sorting.
        val grouped =
            whatsMediaGroupUseCase.groupMedia(newImages, oldList, sortingCriteria)


        // Every load ends all three loading flags. The filter button stays active when the
        // selected range differs from MediaTimeRangeFilter.All, or when any items
        // were grouped.
        screenState.update {
            it.copy(
                isInitialLoading = false,
                isLoadingMore = false,
                isApplyingFilter = false,
                activateFilterButton = it.mediaSelectedTimeRange != MediaTimeRangeFilter.All || grouped.isNotEmpty()

            )
        }

        // The list is replaced after the flags; the combine collector then rebuilds the ListItem
        // list from it.
        targetList.update { grouped }

    }


    override fun onCleared() {
        super.onCleared()
        // Unregisters the handlers registered in init, so the use cases stop calling into this
        // ViewModel after it is cleared.
        whatAppImagesSearchUseCase.unregisterObserver(imageContentObserverHandler)
        whatsAppVideoSearchUseCase.unregisterObserver(videoContentObserverHandler)
    }


}
