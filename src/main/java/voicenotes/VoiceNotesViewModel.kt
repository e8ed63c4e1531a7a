/*
 * Loads voice-note rows from a list of folders into a state flow one folder at a time, and reports
 * Ready, NoAccess, Loaded or Empty through notesState. refresh runs at construction and again
 * after folder access is requested; it checks permission and starts the single collector of the
 * saved folder index. Each index that the SavedStateHandle emits loads that folder's rows through
 * addNote, and addNote can write the next index, which makes the collector load the following
 * folder. The notes flow is combined with the flow from adsUtilsRepository to build the item list
 * exposed as folders.
 */
package voicenotes

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.media.VoiceNoteFolder
import app.media.state.ListEntry
import app.media.state.MediaState
import app.media.state.VoiceNoteData
import app.media2.FolderLister
import app.media2.MediaRepository
import app.util.CommonUtils
import app.voicenotes.api.VoiceNotesProvider
import app.voicenotes.storage.VoiceNotesFolderAccess
import avatar.AvatarController
import items.Item
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch
import java.util.Collections

class VoiceNotesViewModel(
    private val retriever: FolderLister,
    private val mediaUtils: MediaRepository,
    private val folderPermission: VoiceNotesFolderAccess,
    private val savedStateHandle: SavedStateHandle,
    private val adsUtilsRepository: AvatarController,
    private val voiceNotesRepository: VoiceNotesProvider,
) : ViewModel() {

    private val mutableUiState = MutableStateFlow<MediaState>(MediaState.Ready)
    val notesState: StateFlow<MediaState> = mutableUiState.asStateFlow()
    private val mutableNotes = MutableStateFlow<List<ListEntry>>(emptyList())
    private val _folders = adsUtilsRepository.uiState
    /**
     * Synchronized because the IO collector fills it while loadInitialData reads it on the
     * caller's thread.
     */
    private val voiceNotes = Collections.synchronizedList(mutableListOf<VoiceNoteFolder>())
    /**
     * Read from saved state, so the paging position survives recreation; it is 0 when unset.
     */
    private val index: Int
        get() = savedStateHandle[indexKey] ?: 0

    private val mutableFolders = MutableStateFlow<List<Item>>(emptyList())
    val folders = mutableFolders.asStateFlow()
    private val mutableShowPrompt = MutableStateFlow(false)
    val isSearching = mutableShowPrompt.asStateFlow()

    /** The one collector of the index flow; a refresh while it runs starts no second one. */
    private var indexJob: Job? = null

    /**
     * Both calls launch coroutines, so the status and item flows fill asynchronously after
     * construction.
     */
    init {
        refresh()
        observeFolders()
    }

    /**
     * Fills the folder list only once. If the lister returns nothing, the list stays empty and the
     * next index tries again.
     */
    private fun loadVoiceNotes() {
        if (voiceNotes.isEmpty()) {
            voiceNotes += retriever.listFolders()
        }
    }

    fun loadInitialData() {
        // Adds the voice notes of the first folder that are not listed yet.
        if (voiceNotes.isEmpty()) observeIndex()
        // observeIndex fills the list on IO, so on a first call this usually returns here.
        val selected = voiceNotes.getOrNull(0) ?: return
        val dataList = mediaUtils.listVoiceNotes(selected)
        val fresh = mediaUtils.toMediaRecords(dataList)
        val seen = mutableNotes.value.filterIsInstance<VoiceNoteData>()
        // Compares records by equality. For example, with 3 fresh records of which 2 are already
        // listed, only 1 is added. With none new, the flow is left untouched and emits nothing.
        val diff = fresh.filterNot { seen.contains(it) }
        if (diff.isNotEmpty()) {
            mutableNotes.update { current ->
                mediaUtils.removeDuplicateItems(
                    current.filterIsInstance<VoiceNoteData>() + diff,
                )
            }
        }
    }

    private fun incrementIndex() {
        // Writing the key makes the flow from getStateFlow emit the new value, which drives the
        // collector in observeIndex to the next folder.
        savedStateHandle[indexKey] = index + 1
    }

    private fun observeFolders() {
        viewModelScope.launch(Dispatchers.IO) {
            // combine emits again whenever either the notes or the adsUtilsRepository state
            // changes, and collectLatest drops a stale build.
            mutableNotes
                .combine(_folders) { items, folders ->
                    folders?.let {
                        CommonUtils.insertAds(items, folders, ::toFolderItem, ::toNoteItem, 0, 15)
                    } ?: items.map {
                        Item.AggregatedData(it)
                    }
                }
                .collectLatest(mutableFolders::emit)
        }
    }

    private fun toFolderItem(it: ListEntry): Item = Item.AggregatedData(it)

    private fun toNoteItem(it: Any, index: Int): Item = Item.AdItem(it)

    private fun observeIndex() {
        if (indexJob?.isActive == true) return
        indexJob = viewModelScope.launch(Dispatchers.IO) {
            val stateFlow = savedStateHandle.getStateFlow(indexKey, 0)
            // Each emitted index appends that folder's rows; an index past the last folder sets
            // Empty when no rows were found at all, else Loaded.
            stateFlow.collect { index ->
                loadVoiceNotes()
                // An index past the last folder yields null and ends paging with a final status.
                val selected = voiceNotes.getOrNull(index)
                selected?.let(::addNote) ?: run {
                    mutableUiState.value =
                        if (mutableNotes.value.isEmpty()) MediaState.Empty else MediaState.Loaded
                }
            }
        }
    }

    fun onFolderSelected(targetUri: Uri?) {
        // refresh runs as the callback, so permission is checked again once the request completes.
        folderPermission.requestAccess(targetUri, ::refreshStateCallback)
    }

    private fun refreshStateCallback() {
        refresh()
    }

    fun refresh() {
        if (voiceNotesRepository.hasFolderPermission()) {
            // The collector already running keeps the current state.
            if (indexJob?.isActive == true) return
            mutableUiState.value = MediaState.Ready
            observeIndex()
        } else {
            // A collector that is already running is not stopped here.
            mutableUiState.value = MediaState.NoAccess
        }
    }

    private fun addNote(selected: VoiceNoteFolder) {
        val dataList = mediaUtils.listVoiceNotes(selected)
        // The size is taken before appending so the number of rows this folder added can be
        // measured. For example, 20 rows before and 29 after is 9, which is under 15, so the index
        // advances.
        val dataSize = mutableNotes.value.size
        val mutableList = mutableNotes.updateAndGet { current ->
            current.toMutableList().apply {
                addAll(mediaUtils.buildRows(dataList))
            }
        }
        val voiceNoteEntries = mutableList.filterIsInstance<VoiceNoteData>()
        // Moves on to the next folder when this one added fewer than 15 entries.
        if (mutableList.size - dataSize < 15) incrementIndex()
        // Set even when the index advances and the next folder is still loading.
        mutableUiState.value = MediaState.Loaded
    }

    private companion object {
        /**
         * One key shared by the index getter, incrementIndex and the flow that observeIndex
         * collects.
         */
        const val indexKey = "folder_loaded_index_key"
    }
}
