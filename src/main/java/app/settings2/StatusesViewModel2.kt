/*
 * Builds the grid of status media for a settings screen from two sources: a document-tree folder
 * read through whatsStatusRetriever and locally saved files listed by savedStatusesRetriever. Raw
 * results go into private state flows, and coroutines in viewModelScope combine them with the
 * media filter, grouping by day, selection marks and ad rows, then publish selectedFolder,
 * sortedItems and gridSize. Two file observers and a process ON_RESUME observer trigger reloads,
 * and onResume re-checks folder access before loading. Most derived flows pass through
 * collectLatest with a 500 ms delay, so a burst of upstream changes publishes only the last
 * result.
 */
package app.settings2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat3.CurrentScreenParameters
import app.chatui.ScreenSizeHolder
import app.gridlayout.GridLayoutCalculator
import app.media.GridSizeChangeState
import app.media.SingleItemGridSize
import app.media3.DocumentTreeReader
import app.media3.LocalMediaLister
import app.media3.MediaGrouper
import app.media3.StatusActions
import app.media3.StatusFolderObserver
import app.media3.StatusesFolderAccess
import avatar.AvatarController
import folderstate.FolderCheckResult
import folderstate.FolderUiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.updateAndGet
import statuses.data.FolderStatus
import statuses.data.MediaType
import statuses.data.SealedStatus
import statuses.data.SealedStatusData
import statuses.data.StatusListItem

class StatusesViewModel2(
    private val dataStore: SettingsStore,
    private val statusesActionImpl: StatusActions,
    private val resourcesProvider: ScreenSizeHolder,
    private val sealedStatusesAggregator: MediaGrouper,
    private val savedStatusesRetriever: LocalMediaLister,
    private val whatsStatusesPermissionUtils: StatusesFolderAccess,
    private val whatsStatusRetriever: DocumentTreeReader,
    private val gridItemSizeCalculations: GridLayoutCalculator,
    private val adsUtilsRepository: AvatarController
) : ViewModel() {

    /**
     * columnCount is taken from screenHeight and spanCount from screenWidth; both are read when
     * _currentScreenParameters is built.
     */
    val columnCount by lazy { resourcesProvider.screenHeight }
    val spanCount by lazy { resourcesProvider.screenWidth }

    private val adsState = adsUtilsRepository.uiState

    /**
     * Access and loading state of the document-tree folder, written by checkPermission and
     * loadStatuses and read by observeSelection.
     */
    private val _statusesResult = MutableStateFlow<FolderCheckResult?>(null)

    /**
     * Filtered, selection-marked and day-grouped form of _statusesResult, written only by
     * observeSelection after its delay.
     */
    private val _savedStatusResult = MutableStateFlow<FolderCheckResult?>(null)

    private val _selectedFolder = MutableStateFlow<FolderUiState?>(null)

    val selectedFolder = _selectedFolder.asStateFlow()

    private val _mediaFilter = MutableStateFlow(MediaType.defaultFilters())

    val filter = _mediaFilter.asStateFlow()

    private val _isLoading = MutableStateFlow(false)

    val loading = _isLoading.asStateFlow()

    private val _allStatuses = MutableStateFlow<List<SealedStatus>>(emptyList())

    private val _filteredStatuses = MutableStateFlow<List<SealedStatusData>>(emptyList())

    private val _sortedItems = MutableStateFlow<List<StatusListItem>>(emptyList())

    val sortedItems = _sortedItems.asStateFlow()

    /**
     * Name and size pairs of the saved files; observeSelection marks a folder status as selected
     * when its nameAndSize is in this list.
     */
    private val _sortedList = MutableStateFlow<List<Pair<String, Long>>>(emptyList())

    val pairedList = _sortedList

    private val _gridSize =
        MutableStateFlow<SingleItemGridSize>(SingleItemGridSize())

    val gridSize = _gridSize.asStateFlow()



    private val _currentScreenParameters =
        MutableStateFlow(CurrentScreenParameters(0, spanCount, columnCount))

    /**
     * Any event in the fixed status folder reloads the folder list; loadStatuses gets its default
     * callback, so it clears the loading flag.
     */
    private val statusFolderObserver = StatusFolderObserver(
        filePath =
            "/storage/emulated/0/Android/media/com.whatsapp/WhatsApp/Media/.Statuses",
        onEvent = { loadStatuses() }
    )


    /**
     * Falls back to an empty path when the saved media directory is null.
     */
    private val downloadedFolderObserver = StatusFolderObserver(
        filePath =
            savedStatusesRetriever.getMediaDirectory()?.absolutePath ?: "",
        onEvent = { sortStatuses() }
    )

    private val processLifecycleObserver = object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_RESUME) {
                onResume()
            }
        }
    }



    /**
     * The collecting coroutines are launched before startWatching and the resume observer can
     * trigger loads, so the first writes to the state flows are not missed by an unstarted
     * pipeline.
     */
    init {
        observeAds()
        observeSelection()
        observeSort()
        registerLifecycleObserver()
        observeFilteredStatuses()
        startWatching()
        observeFolders()
        observeStatuses()
    }

    fun observeStatuses() {
        viewModelScope.launch(Dispatchers.IO) {

            // ads is not null and the result is Loaded: an ad row follows items at index 4 and
            // every later multiple of 10. For 12 items the output has 14 rows, with ads after
            // indices 4 and 10; any other state is mapped by FolderUiState.toUiState.
            combine(
                _savedStatusResult,
                adsState
            ) { result, ads ->

                when {
                    ads != null && result is FolderCheckResult.Loaded -> {

                        val alloyedItems =
                            result.data.mapIndexed { index, item ->
                                val list = mutableListOf<StatusListItem>()

                                list.add(StatusListItem.DataItem(item))

                                // Insert an ad after index 4 and after every later index divisible by 10.
                                if (index > 0 && (index == 4 || index % 10 == 0)) {
                                    list.add(StatusListItem.AdItem(ads))
                                }

                                list
                            }.flatten()

                        FolderUiState.Data(alloyedItems)
                    }

                    else -> FolderUiState.toUiState(result)
                }
            }.collectLatest {
                    _selectedFolder.value = it
            }
        }
    }


    fun observeFolders() {

        viewModelScope.launch(Dispatchers.IO) {

            combine(
                _filteredStatuses,
                adsState
            ) { result, ads ->

                if (ads != null) {
                    // Same ad placement as observeStatuses, but applied to the day-grouped saved
                    // statuses; with no ads each entry is wrapped as a plain DataItem.
                    result.mapIndexed { index, status ->
                        val list = mutableListOf<StatusListItem>()
                        list.add(StatusListItem.DataItem(status))

                        if (index > 0 && (index % 10 == 0 || index == 4)) {
                            list.add(StatusListItem.AdItem(ads))
                        }

                        list
                    }.flatten()
                } else {
                    result.map { StatusListItem.DataItem(it) }
                }
            }.collectLatest {
                _sortedItems.value = it
            }
        }
    }



    fun observeFilteredStatuses() {

        viewModelScope.launch(Dispatchers.IO) {

            // Recomputes the grid item size whenever the stored grid setting or the screen
            // parameters from updateGridParams change.
            combine(
                dataStore.gridSizeFlow,
                _currentScreenParameters
            ) { gridSize, parameters ->
                gridItemSizeCalculations.calculateLayout(gridSize, parameters)
            }.collectLatest {
                _gridSize.value = it
            }
        }
    }

    /**
     * First stores whether a persisted permission exists, then resolves the state: a null folder
     * gives FolderNotExists even when access is granted, a granted WeHaveAccess is kept, and
     * otherwise FolderExists carries the folder. Only the granted case loads statuses, and loading
     * is cleared after the load; every other case clears it at once.
     */
    fun checkPermission() {

        _statusesResult.value = FolderCheckResult.WeHaveAccess(
            whatsStatusesPermissionUtils.hasPersistedStatusesPermission()
        )

        val folder = whatsStatusesPermissionUtils.getValidDocumentUri()

        val output = _statusesResult.updateAndGet { current ->
            when {
                folder == null -> FolderCheckResult.FolderNotExists
                current is FolderCheckResult.WeHaveAccess && current.isAccess -> current

                else -> FolderCheckResult.FolderExists(folder)
            }
        }

        when (output) {
            is FolderCheckResult.WeHaveAccess -> {
                loadStatuses { _isLoading.value = false }
            }

            else -> _isLoading.value = false
        }
    }

    fun observeSelection() {
        viewModelScope.launch(Dispatchers.IO) {
            // adsState is combined but unused, so a change in ads still re-runs the filtering.
            // Loaded data keeps only FolderStatus entries whose mediaType is in the filter, newest
            // first, each with isSelected set from _sortedList, then grouped by day; other states
            // pass through unchanged.
            combine(
                _statusesResult,
                _mediaFilter,
                _sortedList,
                adsState
            ) { result, filters, selectedDays, _ ->
                val output = when (result) {

                    is FolderCheckResult.Loaded -> {
                        val sortedItems = result
                            .data
                            .filterIsInstance<FolderStatus>()
                            .filter { filters.contains(it.mediaType) }
                            .sortedWith(ItemNameComparator())
                            .map { status ->
                                status.copy(isSelected = selectedDays.contains(status.nameAndSize))
                            }

                        FolderCheckResult.Loaded(
                            sealedStatusesAggregator.groupByDay(sortedItems)
                        )
                    }

                    else -> result
                }
                output
            }.collectLatest {
                // collectLatest cancels this wait when a newer value arrives, so values less than
                // 500 ms apart are never written.
                delay(500)
                _savedStatusResult.value = it
            }
        }
    }

    fun observeSort() {
        viewModelScope.launch(Dispatchers.IO) {
            // Saved statuses are filtered by media type and grouped by day, then handed to
            // observeFolders through _filteredStatuses.
            combine(
                _allStatuses,
                _mediaFilter
            ) { items, filters ->

                sealedStatusesAggregator.groupByDay(
                    items
                        .filterIsInstance<SealedStatus>()
                        .filter { filters.contains(it.mediaType) }
                )
            }.collectLatest {
                delay(500)
                _filteredStatuses.value = it
            }
        }
    }

    fun observeAds() {
       viewModelScope.launch(Dispatchers.IO) {
           // Mirrors the stored media filter into _mediaFilter, which drives both observeSelection
           // and observeSort.
           dataStore.mediaFilterFlow.collectLatest {
               _mediaFilter.value = it
           }
       }
    }

    fun registerLifecycleObserver() {
        // Adding an observer to an already resumed process lifecycle delivers ON_RESUME right
        // away, so onResume can run during construction.
        ProcessLifecycleOwner.get().lifecycle.addObserver(processLifecycleObserver)
    }


    /**
     * Only the store is changed here; the new filter reaches the pipelines through mediaFilterFlow
     * in observeAds.
     */
    fun applyFilter(filter: MediaType) {
        viewModelScope.launch(Dispatchers.IO) {
            dataStore.toggleMediaFilter(filter)
        }
    }

    fun onGridSizeChanged(singleItemInGridSizeChangeState: GridSizeChangeState) {
        viewModelScope.launch (Dispatchers.IO) {
            dataStore.setGridExpansion(singleItemInGridSizeChangeState)
        }
    }

    fun onResume() {

        // Set before checkPermission so the flag is raised before any path in it clears it.
        _isLoading.value = true

        checkPermission()
        sortStatuses()
    }


    fun startWatching() {
        statusFolderObserver.startWatching()
        downloadedFolderObserver.startWatching()
    }

    fun sortStatuses() {

        viewModelScope.launch(Dispatchers.IO) {
            // _allStatuses gets the list sorted newest first, while _sortedList keeps the order
            // returned by listMediaFiles.
            val statuses = savedStatusesRetriever.listMediaFiles()

            _allStatuses.value = statuses.sortedWith(ItemComparator())

            _sortedList.value = statuses.map { Pair(it.name, it.size) }
        }
    }

    /**
     * Stops both file observers and detaches the process observer, which would otherwise keep
     * calling onResume on a cleared ViewModel.
     */
    public override fun onCleared() {
        super.onCleared()
        statusFolderObserver.stopWatching()
        downloadedFolderObserver.stopWatching()
        ProcessLifecycleOwner.get().lifecycle.removeObserver(processLifecycleObserver)
    }

    fun updateGridParams(parameters: CurrentScreenParameters) {
        viewModelScope.launch {
            _currentScreenParameters.value =
                parameters
        }
    }



    /**
     * If listing throws, _statusesResult keeps its previous value and onItemsLoaded still runs, so
     * the loading flag is cleared on failure too.
     */
    fun loadStatuses(onItemsLoaded: () -> Unit = { _isLoading.value = false }) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val files = whatsStatusRetriever.listStatuses().sortedWith(FolderComparator())
                _statusesResult.value = FolderCheckResult.Loaded(files)
            } catch (e: Exception) {}
            onItemsLoaded()
        }
    }



    /**
     * All three comparators order by descending time. With lastModified 100 and 200,
     * compareValues(200, 100) is positive, so the 200 item comes first.
     */
    class ItemComparator : Comparator<SealedStatus> {
        override fun compare(p0: SealedStatus, p1: SealedStatus): Int {
            return compareValues(p1.lastModified, p0.lastModified)
        }
    }


    class FolderComparator : Comparator<FolderStatus> {
        override fun compare(o1: FolderStatus, o2: FolderStatus) = compareValues(o2.timeStamp, o1.timeStamp)
    }

    class ItemNameComparator : Comparator<FolderStatus> {
        override fun compare(p0: FolderStatus, p1: FolderStatus): Int {
            return compareValues(p1.lastModified, p0.lastModified)
        }
    }
}
