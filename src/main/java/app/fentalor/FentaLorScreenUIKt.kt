package app.fentalor

import app.chat3.CurrentScreenParameters

import android.content.Context
import android.content.res.Configuration

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext

import app.ui.events.ChatSettingsStore

import mediafilter.CombinedMediaFilterSorting
import mediafilter.MediaTimeRangeFilter
import mediafilter.SortingCriteria

import koin.KeyFactory
import koin.ViewModelFactory

import koincompose.ScopeProvider

import kotlinx.coroutines.CoroutineScope

import lambdas.ComposableLambdas

import layout.Arrangement
import layout.ColumnKt
import layout.ColumnScope2

import lifecyclecompose.collectAsStateWithLifecycle

import app.mediapicker.MediaPickerViewModel

import medialist.MediaDataListContent

import app.media.MediaType
import app.media.SingleItemInGridSizeChangeState
import app.media.FentaLorModel

import app.navigation.NavLocals

import node.ComposeUiNode

import o8.k1_2

import platform.LocalWindowInfo
import platform.WindowInfo

import runtime.ChangedFlags
import runtime.Composables
import runtime.Composer
import runtime.ComposerKt
import runtime.EffectsKt
import runtime.MutableState
import runtime.NodeUpdater
import runtime.State
import runtime.derivedStateOf
import runtime.mutableStateOf

import app.media.state.WhatsMediaDatesRange
import app.media.state.WhatsMediaScreenState

import tabs.WhatsAppMediaTabs

import theme.MediaTheme

import features.fentalor.ui.FentaLorTopAppBar

import ui.Alignment

import app.util.DisplayUtils
import app.util.logScreenView

import app.voicenote.VoiceNoteListUi

/**
 * Entry composable for the screen. It takes no arguments, so it runs again only when state it
 * reads changes or its scope is invalidated; the restart lambda registered at the end re-enters
 * it.
 */
fun FentaLorScreen(composer: Composer, changed: Int) {
    val composerHandle = composer.startRestartGroup(1113997131)
    // Skipped only when changed is zero and skipping is allowed; bit 1 set in changed forces
    // execution.
    if (!composerHandle.shouldExecute(changed != 0, changed and 1)) {
        composerHandle.skipToGroupEnd()
    } else {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1113997131, changed, -1, "com.taldelia.nobluetick.features.whatappMedia.FentaLorScreenUI (FentaLorScreenUI.kt:49)")
        }
        val navController = composerHandle.consume(NavLocals.localNavController()) as k1_2
        val analysisContext = composerHandle.consume(LocalContext) as Context
        // Unit as the effect key means the screen view is logged once each time this screen enters
        // composition, not on every recomposition.
        val screenName = Unit
        val contextChanged = composerHandle.changedInstance(analysisContext)
        val analytics = composerHandle.rememberedValue()
        // The block is rebuilt when a different Context instance arrives, but the effect below is
        // keyed on Unit, so an effect that is already running keeps the block it started with.
        val remember = if (contextChanged || analytics === Composer.Empty) {
            val value: suspend CoroutineScope.() -> Unit = {
                analysisContext.logScreenView("WhatsApp Media screen")
            }
            composerHandle.updateRememberedValue(value)
            value
        } else {
            analytics
        }
        EffectsKt.LaunchedEffect(screenName, remember as suspend CoroutineScope.() -> Unit, composerHandle, 6)
        composerHandle.startReplaceGroup(-1614864554)
        // Throws IllegalStateException with this message when no owner is present, so the screen
        // cannot be hosted without a ViewModelStoreOwner.
        val viewModelStoreOwner = checkNotNull(ViewModelStoreOwnerLocal.getCurrent(composerHandle, ViewModelStoreOwnerLocal.STABLE)) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        val composableKey = KeyFactory.defaultExtras(viewModelStoreOwner)
        val scope = ScopeProvider.currentKoinScope(composerHandle, 0)
        // Resolving against the owner's store returns the same MediaPickerViewModel on every
        // recomposition under that owner, with the current Koin scope supplying its dependencies.
        val viewModel = ViewModelFactory.resolveViewModel(
            MediaPickerViewModel::class,
            viewModelStoreOwner.viewModelStore,
            null,
            composableKey,
            null,
            scope,
            null,
        )
        composerHandle.endReplaceGroup()
        val viewModel2 = viewModel as MediaPickerViewModel
        // Collection follows the lifecycle, so these states stop updating while the lifecycle is
        // below its active threshold and resume with the latest value.
        val imageStateStateFlow = viewModel2.imageListFlow.collectAsStateWithLifecycle(null, null, null, composerHandle, 0, 7)
        val imageFilterStateStateFlow = viewModel2.videoFilterStateFlow.collectAsStateWithLifecycle(null, null, null, composerHandle, 0, 7)
        val videoStateStateFlow = viewModel2.videoListFlow.collectAsStateWithLifecycle(null, null, null, composerHandle, 0, 7)
        val videoFilterStateStateFlow = viewModel2.imageFilterStateFlow.collectAsStateWithLifecycle(null, null, null, composerHandle, 0, 7)
        // The selected tab starts at IMAGE and is remembered without keys, so it survives
        // recomposition but resets when the screen leaves composition.
        val selectedTypeState = composerHandle.rememberedValue()
        val derive = if (selectedTypeState === Composer.Empty) {
            val value = mutableStateOf(MediaType.IMAGE)
            composerHandle.updateRememberedValue(value)
            value
        } else {
            selectedTypeState
        }
        val selectedTypeState2 = derive as MutableState<MediaType>
        val derive2 = composerHandle.rememberedValue()
        val remember2 = if (derive2 === Composer.Empty) {
            // Derived state recomputes only when one of the states it reads changes, and readers
            // are notified only when the Boolean result itself flips.
            val value = derivedStateOf { isAllSelected(selectedTypeState2, imageFilterStateStateFlow, imageStateStateFlow) }
            composerHandle.updateRememberedValue(value)
            value
        } else {
            derive2
        }
        val orientation = (composerHandle.consume(LocalConfiguration) as Configuration).orientation
        val size = composerHandle.consume(LocalWindowInfo) as WindowInfo
        // Uses or rather than || so all three changed checks always run; each check consumes its
        // own slot, and short-circuiting would misalign the remembered values that follow.
        val newOrientationChanged = composerHandle.changed(size) or composerHandle.changedInstance(viewModel2) or composerHandle.changed(orientation)
        val adsLoad = composerHandle.rememberedValue()
        val newAdsLoad = if (newOrientationChanged || adsLoad === Composer.Empty) {
            // Example: a 1080 by 2400 pixel container packs to (1080 shl 32) or 2400; shifting
            // right by 32 gives 1080 and masking the low 32 bits gives 2400, each then converted
            // to dp.
            val value: suspend CoroutineScope.() -> Unit = {
                // The container size packs the width into the high 32 bits and the height into the low 32 bits.
                val packedValue = size.containerSize
                val width = DisplayUtils.pxToDp((packedValue shr 32).toInt())
                val height = DisplayUtils.pxToDp((packedValue and 4294967295L).toInt())
                viewModel2.loadAds(CurrentScreenParameters(orientation, width, height))
            }
            composerHandle.updateRememberedValue(value)
            value
        } else {
            adsLoad
        }
        // Keyed only on orientation: a size change rebuilds the block, yet ads reload only when
        // orientation changes or the screen first enters composition.
        EffectsKt.LaunchedEffect(orientation, newAdsLoad as suspend CoroutineScope.() -> Unit, composerHandle, 0)
        val onItemClickSlot = composerHandle.rememberedValue()
        // Remembered without keys, so this callback keeps the viewModel and navController seen in
        // the first composition.
        val remember3 = if (onItemClickSlot === Composer.Empty) {
            val value = { it: FentaLorModel ->
                onItemClick(viewModel2, navController, it)
            }
            composerHandle.updateRememberedValue(value)
            value
        } else {
            onItemClickSlot
        }
        val function1Remember = composerHandle.rememberedValue()
        // Also keyless; the states it captures are read when the callback runs, so it still sees
        // the current filter values.
        val newFunction1Remember = if (function1Remember === Composer.Empty) {
            val value = { it: MediaType ->
                showSortFilter(imageFilterStateStateFlow, imageStateStateFlow, viewModel2, it)
            }
            composerHandle.updateRememberedValue(value)
            value
        } else {
            function1Remember
        }
        MediaTheme(
            null,
            null,
            0L,
            0L,
            0.0f,
            0.0f,
            null,
            ComposableLambdas.rememberComposableLambda(-119444250, true, { it: Composer, it2: Int ->
                FentaLorScreenContent(
                    navController = navController,
                    viewModel = viewModel2,
                    videoFilterState = imageFilterStateStateFlow,
                    selectedType = selectedTypeState2,
                    showSortFilter = newFunction1Remember as Function1<MediaType, Unit>,
                    isAllSelected = remember2 as State<Boolean>,
                    videoFilterStateFlow = videoFilterStateStateFlow,
                    onItemClick = remember3 as Function1<FentaLorModel, Unit>,
                    imageStateStateFlow = videoStateStateFlow,
                    videoStateStateFlow = imageStateStateFlow,
                    composer = it,
                    changed = it2,
                )
            }, composerHandle, 54),
            composerHandle,
            12582912,
            127,
        )
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
    // Null when nothing in the group read observable state; otherwise the lambda lets this
    // function recompose on its own, with bit 1 set so it executes instead of skipping.
    val scopeUpdate = composerHandle.endRestartGroup()
    scopeUpdate?.updateScope { it: Composer, it2: Int ->
        FentaLorScreen(
            composer = it,
            changed = ChangedFlags.updateChangedFlags(changed or 1),
        )
    }
}

private fun readSelectedType(state: MutableState<MediaType>): MediaType {
    return state.value
}

private fun writeSelectedType(state: MutableState<MediaType>, value: MediaType) {
    state.value = value
}

/**
 * True when the current tab's screen state has a time range selected; voice notes never report
 * one. Reading the state values here lets the derived state track them.
 */
private fun isAllSelected(
    selectedType: MutableState<MediaType>,
    videoFilterState: State<WhatsMediaScreenState>,
    videoFilterStateFlow: State<WhatsMediaScreenState>,
): Boolean {
    val selectedType = readSelectedType(selectedType)
    return when (selectedType) {
        MediaType.IMAGE -> imageState(videoFilterState).hasTimeRangeSelected()
        MediaType.VIDEO -> videoState(videoFilterStateFlow).hasTimeRangeSelected()
        MediaType.VOICE_NOTE -> false
    }
}

/**
 * Lays out a full-size column: the top app bar above, then the tabs with per-type content.
 */
fun FentaLorScreenContent(
    navController: k1_2,
    viewModel: MediaPickerViewModel,
    videoFilterState: State<WhatsMediaScreenState>,
    selectedType: MutableState<MediaType>,
    showSortFilter: Function1<MediaType, Unit>,
    isAllSelected: State<Boolean>,
    videoFilterStateFlow: State<List<FentaLorModel>>,
    onItemClick: Function1<FentaLorModel, Unit>,
    imageStateStateFlow: State<List<FentaLorModel>>,
    videoStateStateFlow: State<WhatsMediaScreenState>,
    composer: Composer,
    changed: Int,
) {
    // Skips when the low two bits equal 2, meaning nothing changed and skipping is permitted.
    val contentComposer = if (composer.shouldExecute(changed and 3 != 2, changed and 1)) composer else null
    if (contentComposer == null) {
        composer.skipToGroupEnd()
    } else {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-119444250, changed, -1, "com.taldelia.nobluetick.features.whatappMedia.FentaLorScreenUI.<anonymous> (FentaLorScreenUI.kt:142)")
        }
        val screenModifier = Modifier.fillMaxSize()
        val column = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, contentComposer, 0)
        val contentScope = contentComposer
        // The composite key hash identifies this node's position in the composition and is written
        // to the node below.
        val hashCode = Composables.currentCompositeKeyHash(contentScope, 0).hashCode()
        val currentMap = contentScope.currentCompositionLocalMap
        val modified = contentScope.materializeModifier(screenModifier)
        val applier = ComposeUiNode.Companion
        val constructor = applier.Constructor
        // Fails fast if the composer is not driving a UI node tree.
        if (contentScope.applier == null) {
            Composables.invalidApplier()
        }
        contentScope.startReusableNode()
        // A new node is created only on first insertion; otherwise the existing node is reused and
        // updated in place.
        if (contentScope.inserting) {
            contentScope.createNode(constructor)
        } else {
            contentScope.useNode()
        }
        val updater = NodeUpdater.of(contentScope)
        NodeUpdater.set(updater, column, applier.SetMeasurePolicy)
        NodeUpdater.set(updater, currentMap, applier.SetResolvedCompositionLocals)
        val modifierFactory = applier.SetCompositeKeyHash
        // The hash is rewritten only when inserting or when it differs from the remembered one,
        // which avoids a redundant node update.
        if (updater.inserting || updater.rememberedValue() != hashCode) {
            updater.updateRememberedValue(hashCode)
            updater.apply(hashCode, modifierFactory)
        }
        NodeUpdater.set(updater, modified, applier.SetModifier)
        val columnScope = ColumnScope2
        // The back callback is rebuilt only when a different navController instance arrives.
        val remember = contentScope.changedInstance(navController)
        val backEvent = contentScope.rememberedValue()
        val remember2 = if (remember || backEvent === Composer.Empty) {
            val value = { goBack(navController) }
            contentScope.updateRememberedValue(value)
            value
        } else {
            backEvent
        }
        val remember3 = contentScope.changedInstance(viewModel)
        val addFunction = contentScope.rememberedValue()
        val remember4 = if (remember3 || addFunction === Composer.Empty) {
            val value = viewModel::onGridSizeChange
            contentScope.updateRememberedValue(value)
            value
        } else {
            addFunction
        }
        // No keys needed: the lambda reads the selected type state when called, so it always
        // returns the current tab.
        val typeState = contentScope.rememberedValue()
        val remember5 = if (typeState === Composer.Empty) {
            val value = {
                selectedType(selectedType)
            }
            contentScope.updateRememberedValue(value)
            value
        } else {
            typeState
        }
        // Compared by equality, so a different but equal state holder keeps the old lambda.
        val positiveState = contentScope.changed(videoFilterState)
        val positiveSignState = contentScope.rememberedValue()
        val remember6 = if (positiveState || positiveSignState === Composer.Empty) {
            val value = {
                hasSelectableMedia(selectedType, videoFilterState)
            }
            contentScope.updateRememberedValue(value)
            value
        } else {
            positiveSignState
        }
        val filterState = contentScope.rememberedValue()
        val remember7 = if (filterState === Composer.Empty) {
            val value = {
                selectType(showSortFilter, selectedType)
            }
            contentScope.updateRememberedValue(value)
            value
        } else {
            filterState
        }
        val timeRangeState = contentScope.rememberedValue()
        val remember8 = if (timeRangeState === Composer.Empty) {
            val value = {
                isMultiSelect(isAllSelected)
            }
            contentScope.updateRememberedValue(value)
            value
        } else {
            timeRangeState
        }
        FentaLorTopAppBar(
            remember2 as Function0<Unit>,
            remember4 as Function1<SingleItemInGridSizeChangeState, Unit>,
            remember5 as Function0<MediaType>,
            remember6 as Function0<Boolean>,
            remember7 as Function0<Unit>,
            remember8 as Function0<Boolean>,
            contentScope,
            221568,
        )
        // Writing the selected type state recomposes every reader, including the derived
        // isAllSelected state and the top bar callbacks.
        val keyState = contentScope.rememberedValue()
        val remember9 = if (keyState === Composer.Empty) {
            val value = { it: MediaType ->
                updateSelectedType(selectedType, it)
            }
            contentScope.updateRememberedValue(value)
            value
        } else {
            keyState
        }
        WhatsAppMediaTabs(
            remember9 as Function1<MediaType, Unit>,
            ComposableLambdas.rememberComposableLambda(-1402668894, true, { it: MediaType, it2: Composer, it3: Int ->
                MediaTypeContent(
                    videoFilterState = videoFilterStateFlow,
                    onItemClick = onItemClick,
                    viewModel = viewModel,
                    videoStateStateFlow = imageStateStateFlow,
                    videoFilterStateFlow = videoFilterState,
                    imageStateStateFlow = videoStateStateFlow,
                    mediaType = it,
                    composer = it2,
                    changed = it3,
                )
            }, contentScope, 54),
            contentScope,
            54,
        )
        // Closes the column node opened by startReusableNode; the two calls must stay paired.
        contentScope.endNode()
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}

private fun goBack(navController: k1_2) {
    navController.G()
}

private fun selectedType(selectedType: MutableState<MediaType>): MediaType {
    return readSelectedType(selectedType)
}

/**
 * Enables the top bar's filter action; voice notes always return false.
 */
private fun hasSelectableMedia(
    selectedType: MutableState<MediaType>,
    videoFilterState: State<WhatsMediaScreenState>,
): Boolean {
    val selectedType = readSelectedType(selectedType)
    return when (selectedType) {
        MediaType.IMAGE -> imageState(videoFilterState).activateFilterButton
        MediaType.VIDEO -> imageState(videoFilterState).activateFilterButton
        MediaType.VOICE_NOTE -> false
    }
}

/**
 * Passes the type selected at the moment of the call, not the one current when the callback was
 * remembered.
 */
private fun selectType(
    showSortFilter: Function1<MediaType, Unit>,
    selectedType: MutableState<MediaType>,
): Unit {
    showSortFilter.invoke(readSelectedType(selectedType))
}

private fun isMultiSelect(isAllSelected: State<Boolean>): Boolean {
    return isAllSelectedValue(isAllSelected)
}

private fun updateSelectedType(selectedType: MutableState<MediaType>, it: MediaType): Unit {
    writeSelectedType(selectedType, it)
}

/**
 * Renders the list for one tab. When the caller leaves mediaType's bits unset, comparing its
 * ordinal fills them in: 4 means changed, 2 means unchanged.
 */
private fun MediaTypeContent(
    videoFilterState: State<List<FentaLorModel>>,
    onItemClick: Function1<FentaLorModel, Unit>,
    viewModel: MediaPickerViewModel,
    videoStateStateFlow: State<List<FentaLorModel>>,
    videoFilterStateFlow: State<WhatsMediaScreenState>,
    imageStateStateFlow: State<WhatsMediaScreenState>,
    mediaType: MediaType,
    composer: Composer,
    changed: Int,
) {
    var changedFlags = changed
    if ((changed and 6) == 0) {
        changedFlags = changedFlags or (if (composer.changed(mediaType.ordinal)) 4 else 2)
    }
    val typeComposer = if (composer.shouldExecute(changedFlags and 19 != 18, changedFlags and 1)) composer else null
    if (typeComposer == null) {
        composer.skipToGroupEnd()
    } else {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1402668894, changedFlags, -1, "com.taldelia.nobluetick.features.whatappMedia.FentaLorScreenUI.<anonymous>.<anonymous>.<anonymous> (FentaLorScreenUI.kt:165)")
        }
        when (mediaType) {
            MediaType.IMAGE -> {
                // Each branch has its own replace group key, so switching tabs replaces the
                // remembered slots instead of reusing another branch's values.
                typeComposer.startReplaceGroup(-1172101989)
                val imagePositiveSignState = typeComposer.changed(videoFilterState)
                val imageItemsState = typeComposer.rememberedValue()
                val remember = if (imagePositiveSignState || imageItemsState === Composer.Empty) {
                    val value = { imageItemsList(videoFilterState) }
                    typeComposer.updateRememberedValue(value)
                    value
                } else {
                    imageItemsState
                }
                val imageSelectState = typeComposer.changedInstance(viewModel)
                val selectImageState = typeComposer.rememberedValue()
                val remember2 = if (imageSelectState || selectImageState === Composer.Empty) {
                    val value = { selectImageType(viewModel) }
                    typeComposer.updateRememberedValue(value)
                    value
                } else {
                    selectImageState
                }
                val imageEmptyState = typeComposer.changed(videoFilterState)
                val imageEmptyStateState = typeComposer.rememberedValue()
                val remember3 = if (imageEmptyState || imageEmptyStateState === Composer.Empty) {
                    val value = { imageItemsEmpty(videoFilterState) }
                    typeComposer.updateRememberedValue(value)
                    value
                } else {
                    imageEmptyStateState
                }
                val imageRefreshState = typeComposer.changedInstance(viewModel)
                val refreshImageState = typeComposer.rememberedValue()
                val remember4 = if (imageRefreshState || refreshImageState === Composer.Empty) {
                    // Bound method reference; rebuilt only when the viewModel instance changes.
                    val value = viewModel::loadMoreImages
                    typeComposer.updateRememberedValue(value)
                    value
                } else {
                    refreshImageState
                }
                // The navigation events are fetched on every execution of this branch, not
                // remembered.
                MediaDataListContent(
                    null,
                    remember as Function0<List<FentaLorModel>>,
                    onItemClick,
                    remember2 as Function0<Unit>,
                    remember3 as Function0<Boolean>,
                    remember4 as Function0<Unit>,
                    viewModel.getImageNavigationEvents(),
                    imageState(videoFilterStateFlow),
                    typeComposer,
                    384,
                    1,
                )
                typeComposer.endReplaceGroup()
            }
            MediaType.VIDEO -> {
                typeComposer.startReplaceGroup(-1171494885)
                val videoPositiveSignState = typeComposer.changed(videoStateStateFlow)
                val videoItemsState = typeComposer.rememberedValue()
                val remember = if (videoPositiveSignState || videoItemsState === Composer.Empty) {
                    val value = { videoItemsList(videoStateStateFlow) }
                    typeComposer.updateRememberedValue(value)
                    value
                } else {
                    videoItemsState
                }
                val videoSelectState = typeComposer.changedInstance(viewModel)
                val selectVideoState = typeComposer.rememberedValue()
                val remember2 = if (videoSelectState || selectVideoState === Composer.Empty) {
                    val value = { selectVideoType(viewModel) }
                    typeComposer.updateRememberedValue(value)
                    value
                } else {
                    selectVideoState
                }
                val videoEmptyState = typeComposer.changed(videoStateStateFlow)
                val videoEmptyStateState = typeComposer.rememberedValue()
                val remember3 = if (videoEmptyState || videoEmptyStateState === Composer.Empty) {
                    val value = { videoItemsEmpty(videoStateStateFlow) }
                    typeComposer.updateRememberedValue(value)
                    value
                } else {
                    videoEmptyStateState
                }
                val videoRefreshState = typeComposer.changedInstance(viewModel)
                val refreshVideoState = typeComposer.rememberedValue()
                val remember4 = if (videoRefreshState || refreshVideoState === Composer.Empty) {
                    val value = viewModel::loadMoreVideos
                    typeComposer.updateRememberedValue(value)
                    value
                } else {
                    refreshVideoState
                }
                MediaDataListContent(
                    null,
                    remember as Function0<List<FentaLorModel>>,
                    onItemClick,
                    remember2 as Function0<Unit>,
                    remember3 as Function0<Boolean>,
                    remember4 as Function0<Unit>,
                    viewModel.getVideoNavigationEvents(),
                    videoState(imageStateStateFlow),
                    typeComposer,
                    384,
                    1,
                )
                typeComposer.endReplaceGroup()
            }
            MediaType.VOICE_NOTE -> {
                typeComposer.startReplaceGroup(654965715)
                // Voice notes take nothing from this screen's states or viewModel.
                VoiceNoteListUi(typeComposer, 0)
                typeComposer.endReplaceGroup()
            }
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}

private fun videoState(
    videoFilterStateFlow: State<WhatsMediaScreenState>,
): WhatsMediaScreenState {
    return videoFilterStateFlow.value
}

private fun isAllSelectedValue(isAllSelected: State<Boolean>): Boolean {
    return isAllSelected.value
}

private fun imageState(
    videoFilterState: State<WhatsMediaScreenState>,
): WhatsMediaScreenState {
    return videoFilterState.value
}

private fun onItemClick(
    viewModel: MediaPickerViewModel,
    navController: k1_2,
    item: FentaLorModel,
): Unit {
    // Voice note items are ignored; only images and videos are opened.
    if (item.type == MediaType.VIDEO || item.type == MediaType.IMAGE) {
        viewModel.openItem(navController, item)
    }
}

/**
 * Collects the current time range, sorting and filter for the given type and hands them to
 * ChatSettingsStore; voice notes, which have no screen state here, get fresh defaults.
 */
private fun showSortFilter(
    videoFilterState: State<WhatsMediaScreenState>,
    videoFilterStateFlow: State<WhatsMediaScreenState>,
    viewModel: MediaPickerViewModel,
    type: MediaType,
): Unit {
    val whatsMediaDatesRange = when (type) {
        MediaType.IMAGE -> imageState(videoFilterState).mediaSelectedTimeRange
        MediaType.VIDEO -> videoState(videoFilterStateFlow).mediaSelectedTimeRange
        MediaType.VOICE_NOTE -> WhatsMediaDatesRange()
    }
    val sortingCriteria = when (type) {
        MediaType.IMAGE -> imageState(videoFilterState).sortingCriteria
        MediaType.VIDEO -> videoState(videoFilterStateFlow).sortingCriteria
        MediaType.VOICE_NOTE -> SortingCriteria.default()
    }
    val mediaTimeRangeFilter = when (type) {
        MediaType.IMAGE -> imageState(videoFilterState).activateTimeRangeFilter
        MediaType.VIDEO -> videoState(videoFilterStateFlow).activateTimeRangeFilter
        MediaType.VOICE_NOTE -> MediaTimeRangeFilter.getDefault()
    }
    // The callback applies the chosen sorting and filter to the type captured at this call, even
    // if the user switches tabs before it fires.
    ChatSettingsStore.setMediaFilter(
        whatsMediaDatesRange,
        sortingCriteria,
        { it2: SortingCriteria, it3: MediaTimeRangeFilter ->
            applySortFilter(viewModel, type, it2, it3)
        },
        mediaTimeRangeFilter,
    )
}

private fun selectImageType(viewModel: MediaPickerViewModel) {
    viewModel.setMediaTypes(MediaType.IMAGE)
}

private fun applySortFilter(
    viewModel: MediaPickerViewModel,
    mediaItem: MediaType,
    sorting: SortingCriteria,
    filter: MediaTimeRangeFilter,
) {
    // Sorting and filter are combined so the viewModel applies both in one call.
    viewModel.applyFilter(mediaItem, CombinedMediaFilterSorting(sorting, filter))
}

private fun selectVideoType(viewModel: MediaPickerViewModel) {
    viewModel.setMediaTypes(MediaType.VIDEO)
}

private fun imageItems(
    imageStateStateFlow: State<List<FentaLorModel>>,
): List<FentaLorModel> {
    return imageStateStateFlow.value
}

private fun imageItemsList(
    imageStateStateFlow: State<List<FentaLorModel>>,
): List<FentaLorModel> {
    return imageItems(imageStateStateFlow)
}

/**
 * True for an empty list; the list content receives this as a lambda, so it is read at call time.
 */
private fun imageItemsEmpty(
    imageStateStateFlow: State<List<FentaLorModel>>,
): Boolean {
    return imageItems(imageStateStateFlow).isEmpty()
}

private fun videoItems(
    videoStateStateFlow: State<List<FentaLorModel>>,
): List<FentaLorModel> {
    return videoStateStateFlow.value
}

private fun videoItemsList(
    videoStateStateFlow: State<List<FentaLorModel>>,
): List<FentaLorModel> {
    return videoItems(videoStateStateFlow)
}

private fun videoItemsEmpty(
    videoStateStateFlow: State<List<FentaLorModel>>,
): Boolean {
    return videoItems(videoStateStateFlow).isEmpty()
}
