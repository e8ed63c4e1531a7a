/*
 * Builds the media screen. A top bar sits above tabs for images, videos and voice notes. The image
 * and video tabs each collect their list and screen state from MediaPickerViewModel as
 * lifecycle-aware State objects. The selected tab is held locally, and both the filter button and
 * the time-range marker are derived from it. Clicks and filter requests go back to the view model.
 * The filter itself goes through ChatSettingsStore, whose apply callback filters only the tab it
 * was opened for.
 */
package app.fentalor

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import app.chat3.CurrentScreenParameters
import app.media.MediaModel
import app.media.ListItem
import app.media.MediaType
import app.media.state.WhatsMediaScreenState
import app.media.ui.MediaDataList
import app.mediafilter.MediaTabsUi
import app.mediapicker.MediaPickerViewModel
import app.navigation.LocalNavController
import app.ui.events.ChatSettingsStore
import app.util.logScreenView
import app.voicenote.VoiceNoteListUi
import features.fentalor.ui.MediaTopAppBar
import mediafilter.CombinedMediaFilterSorting
import org.koin.androidx.compose.koinViewModel

/**
 * The messenger's media screen: top bar (back, filter, grid size) over the Images/Videos/Voice
 * notes tabs. Images and videos each keep their own list and screen state in the view model.
 */
@Composable
fun MediaScreen() {
    // This is read during composition, so the remembered lambdas below keep the controller from
    // the first composition.
    val navController = LocalNavController.current
    val context = LocalContext.current
    // Logged once each time the screen enters composition.
    LaunchedEffect(Unit) {
        // The effect key is Unit, so recomposition does not log again.
        context.logScreenView("WhatsApp Media screen")
    }
    // koinViewModel scopes the view model to the current back-stack entry, so it outlives
    // recomposition.
    val viewModel = koinViewModel<MediaPickerViewModel>()
    val imageItems = viewModel.getImageItemsFlow().collectAsStateWithLifecycle()
    val imageState = viewModel.getVideoFilterStateFlow().collectAsStateWithLifecycle()
    val videoItems = viewModel.getVideoListFlow().collectAsStateWithLifecycle()
    val videoState = viewModel.getImageListFlow().collectAsStateWithLifecycle()

    // Starts at IMAGE; survives recomposition, resets when the screen leaves composition.
    val selectedType = remember { mutableStateOf(MediaType.IMAGE) }
    // This is recomputed only when the selected tab or the state it reads changes. Readers
    // recompose only when the resulting Boolean flips. Voice notes never show a time range.
    val isTimeRangeSelected = remember {
        derivedStateOf {
            when (selectedType.value) {
                MediaType.IMAGE -> imageState.value.hasTimeRangeSelected
                MediaType.VIDEO -> videoState.value.hasTimeRangeSelected
                MediaType.VOICE_NOTE -> false
            }
        }
    }

    val configuration = LocalConfiguration.current
    val orientation = configuration.orientation
    // The grid is sized for the window; recomputed when the orientation changes.
    LaunchedEffect(orientation) {
        // Screen width and height are read when the effect starts. A change of size alone, without
        // a change of orientation, does not rerun it.
        viewModel.loadAds(
            CurrentScreenParameters(orientation, configuration.screenWidthDp, configuration.screenHeightDp)
        )
    }

    // This is remembered without keys, so the same lambda instance is passed on every
    // recomposition and children taking it can skip.
    val onItemClick = remember {
        { item: MediaModel -> onItemClick(viewModel, navController, item) }
    }
    // The captured State objects are read at call time, so the remembered lambda still sees the
    // current tab state.
    val showSortFilter = remember {
        { type: MediaType -> showSortFilter(imageState, videoState, viewModel, type) }
    }

    // Surface gives the screen its theme background and content colour.
    Surface {
        MediaScreenContent(
            navController = navController,
            viewModel = viewModel,
            selectedType = selectedType,
            imageItems = imageItems,
            imageState = imageState,
            videoItems = videoItems,
            videoState = videoState,
            isTimeRangeSelected = isTimeRangeSelected,
            showSortFilter = showSortFilter,
            onItemClick = onItemClick,
        )
    }
}

/**
 * The state arrives as State objects and lambdas, so values are read inside the children and a
 * change recomposes only the parts that read it.
 */
@Composable
private fun MediaScreenContent(
    navController: NavController,
    viewModel: MediaPickerViewModel,
    selectedType: MutableState<MediaType>,
    imageItems: State<List<ListItem>>,
    imageState: State<WhatsMediaScreenState>,
    videoItems: State<List<ListItem>>,
    videoState: State<WhatsMediaScreenState>,
    isTimeRangeSelected: State<Boolean>,
    showSortFilter: (MediaType) -> Unit,
    onItemClick: (MediaModel) -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        // Each parameter is a lambda, so tab and state changes are read inside the bar and do not
        // recompose MediaScreenContent.
        MediaTopAppBar(
            onBackClicked = { navController.navigateUp() },
            onGridSizeChange = viewModel::onSingleItemGridSizeChanged,
            currentMediaType = { selectedType.value },
            // Enables the filter action; voice notes have none.
            activateFilter = {
                when (selectedType.value) {
                    // If the filter is not activated for the current tab, onFilterClicked is
                    // unreachable from the bar.
                    MediaType.IMAGE -> imageState.value.activateFilterButton
                    MediaType.VIDEO -> videoState.value.activateFilterButton
                    MediaType.VOICE_NOTE -> false
                }
            },
            onFilterClicked = { showSortFilter(selectedType.value) },
            weHaveTimeRangeFilterApplied = { isTimeRangeSelected.value },
        )
        // The tab row writes the chosen type into selectedType. This drives the bar's filter state
        // and the derived time-range flag.
        MediaTabsUi(
            onCurrentMediaType = { selectedType.value = it },
        ) { mediaType ->
            when (mediaType) {
                // An empty image list makes noMediaFromStorage true. onRefreshRequest asks the
                // view model to reload this type.
                MediaType.IMAGE -> MediaDataList(
                    dataList = { imageItems.value },
                    onItemClicked = onItemClick,
                    onRefreshRequest = { viewModel.setMediaTypes(MediaType.IMAGE) },
                    noMediaFromStorage = { imageItems.value.isEmpty() },
                    onRefresh = viewModel::refreshImagesIfNeeded,
                    snapToTopFlow = viewModel.getImageNavigationEvents(),
                    state = imageState.value,
                )

                // This mirrors the image tab, with its own refresh and snap-to-top events, so
                // scrolling one tab does not move the other.
                MediaType.VIDEO -> MediaDataList(
                    dataList = { videoItems.value },
                    onItemClicked = onItemClick,
                    onRefreshRequest = { viewModel.setMediaTypes(MediaType.VIDEO) },
                    noMediaFromStorage = { videoItems.value.isEmpty() },
                    onRefresh = viewModel::refreshVideosIfNeeded,
                    snapToTopFlow = viewModel.getVideoNavigationEvents(),
                    state = videoState.value,
                )

                // Voice notes load their own list and take no part in the item clicks or filters
                // here.
                MediaType.VOICE_NOTE -> VoiceNoteListUi()
            }
        }
    }
}

/**
 * Items of any other type are ignored, so a voice-note model never opens the image or video
 * viewer.
 */
private fun onItemClick(
    viewModel: MediaPickerViewModel,
    navController: NavController,
    item: MediaModel,
) {
    if (item.type == MediaType.VIDEO || item.type == MediaType.IMAGE) {
        viewModel.openItem(navController, item)
    }
}

/**
 * Hands the tab's date range, sorting and time filter to ChatSettingsStore, which shows the
 * filter sheet; applying it filters that tab. Voice notes have no filter.
 */
private fun showSortFilter(
    imageState: State<WhatsMediaScreenState>,
    videoState: State<WhatsMediaScreenState>,
    viewModel: MediaPickerViewModel,
    type: MediaType,
) {
    // The state is taken at the moment of the click, so the sheet opens with the tab's current
    // range and sorting.
    val state = when (type) {
        MediaType.IMAGE -> imageState.value
        MediaType.VIDEO -> videoState.value
        // This returns from showSortFilter itself, so no sheet is requested for voice notes.
        MediaType.VOICE_NOTE -> return
    }
    // The sheet's callback gives filter then sorting, and CombinedMediaFilterSorting takes them in
    // the order sorting then filter. The type is captured, so applying the sheet affects only the
    // tab it was opened from.
    ChatSettingsStore.setMediaFilter(
        state.mediaAllDatesInterval,
        state.sortingCriteria,
        { filter, sorting -> viewModel.applyFilter(type, CombinedMediaFilterSorting(sorting, filter)) },
        state.mediaSelectedTimeRange,
    )
}
