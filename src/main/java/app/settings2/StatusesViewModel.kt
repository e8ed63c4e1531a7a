/*
 * Loads status files for one tab, keeps that list plus the subset already saved, and tracks a
 * selected position within it. refreshStatuses fills _visibleStatuses and _savedMatches on a
 * background dispatcher, and observeSelectedIndex reacts to each new list to pick or clamp the
 * selection. Actions go through StatusActions, whose completion callbacks start another refresh.
 * The remaining flows copy values from the two data stores into read-only state for the screen.
 */
package app.settings2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.taldelia.nobluetick.core.shared.data.dataSource.GeneralDataStore

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import app.resources.StringResources
import app.chat3.UiText

import app.ui.events.UiTextEventChannel

import statuses.data.SealedStatus
import statuses.data.StatusAction
import statuses.data.StatusesTab
import statuses.data.FolderStatus

import app.media3.DocumentTreeReader
import app.media3.LocalMediaLister
import app.media3.StatusActions

class StatusesViewModel(
    private val encodedUri: String,
    private val statusesTab: StatusesTab,
    private val statusesRetriever: DocumentTreeReader,
    private val savedStatusesRetriever: LocalMediaLister,
    private val generalDataStore: GeneralDataStore,
    private val statusesDataStore: SettingsStore,
    private val statusesActionImpl: StatusActions
) : ViewModel() {
    /**
     * Starts empty, and the selection logic ignores empty lists, so nothing is selected until a
     * refresh finds files.
     */
    private val _visibleStatuses = MutableStateFlow<List<SealedStatus>>(emptyList())
    val visibleStatuses = _visibleStatuses.asStateFlow()

    /**
     * Statuses from the folder listing whose nameAndSize equals that of some saved file.
     */
    private val _savedMatches = MutableStateFlow<List<SealedStatus>>(emptyList())
    val savedMatches = _savedMatches.asStateFlow()
    /**
     * Stays null until the first non-empty list arrives.
     */
    private val _selectedIndex = MutableStateFlow<Int?>(null)
    val selectedIndex = _selectedIndex.asStateFlow()

    private val _busy = MutableStateFlow(false)
    val busy = _busy.asStateFlow()
    private val _permission = MutableStateFlow(false)
    val permission = _permission.asStateFlow()

    /**
     * Has no replay, so an empty-list signal sent while nothing collects is dropped.
     */
    private val _statusEvents = MutableSharedFlow<Unit>()
    val statusEvents: SharedFlow<Unit> = _statusEvents.asSharedFlow()

    private val _enabled = MutableStateFlow(true)
    val enabled = _enabled.asStateFlow()

    /**
     * Holds the latest refresh so the next call can cancel it.
     */
    private var refreshJob: Job? = null


    /**
     * The refresh is launched first, but observeSelectedIndex still sees its result because a
     * StateFlow collector gets the current value when it starts.
     */
    init {
        refreshStatuses()
        observeBusyUpdates()
        observePermissionUpdates()
        observeSelectedIndex()
        observeEnabledUpdates()
    }

    private fun refreshStatuses() {
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch(Dispatchers.IO) {
            // Runs on IO because both retrievers list files. Each call starts a new job and
            // cancels the previous one, so only the latest job sets the lists.
            val savedStatuses =
                savedStatusesRetriever.listMediaFiles().sortedWith(SavedStatusOrder())
            val statuses =
                statusesRetriever.listStatuses().sortedWith(WhatsAppStatusOrder())
            val tabStatuses = when (statusesTab) {
                StatusesTab.Preview -> statuses
                StatusesTab.Downloaded -> savedStatuses
            }
            // Stops here if a newer refresh or clearing the ViewModel cancelled this job during
            // listing, so stale results never replace fresh ones.
            ensureActive()
            _visibleStatuses.value = tabStatuses
            if (tabStatuses.isEmpty()) _statusEvents.emit(Unit)

            // Checked again because emit may suspend while a collector handles the event.
            ensureActive()
            // Each listed status is compared against every saved one, so the cost grows with the
            // product of both counts.
            _savedMatches.value = statuses.filter { status ->
                savedStatuses.any { it.nameAndSize == status.nameAndSize }
            }
        }
    }

    /**
     * A save shows a message; save and delete both reload both lists, so saved matches stay current.
     */
    fun performAction(action: StatusAction, sealedStatus: SealedStatus) {
        statusesActionImpl.handleAction(
            action = action,
            status = sealedStatus,
            onSaveDone = { onPrimaryAction() },
            onDeleteDone = { refreshStatuses() },
            viewModelScope = viewModelScope
        )
    }

    /**
     * The message is sent in its own coroutine, so the refresh starts without waiting for it.
     */
    private fun onPrimaryAction() {
        viewModelScope.launch {
            UiTextEventChannel.sendUiText(UiText.FormattedLogMessage(StringResources.statusActionSucceeded))
        }
        refreshStatuses()
    }

    private fun onSecondaryAction() {
        viewModelScope.launch {
            UiTextEventChannel.sendUiText(UiText.FormattedLogMessage(StringResources.statusActionFailed))
        }
        refreshStatuses()
    }


    /**
     * With collectLatest, a newer list cancels work still running for an older one. For the first
     * non-empty list, it selects the status whose encodedUri equals the one this ViewModel was
     * built with, or 0 if none matches. Later lists clamp the old index. Index 5 with a new list
     * of 5 items becomes 4, and index 5 with 3 items becomes 0.
     */
    fun observeSelectedIndex() {
        viewModelScope.launch(Dispatchers.IO) {
            _visibleStatuses.collectLatest {
                if (it.isNotEmpty()) {
                    val value = _selectedIndex.value
                    if (value == null) {
                        val i = it.indexOfFirst { status -> status.encodedUri == encodedUri }
                        _selectedIndex.value = if (i < 0) 0 else i
                    } else {
                        // Keep the selection inside the list after it shrinks
                        _selectedIndex.value = if (value <= it.lastIndex) value
                        else if (value - 1 in 0 until it.size) value - 1
                        else 0
                    }
                }
            }
        }
    }

    /**
     * Writes the store asynchronously, and no local flow is set here.
     */
    fun setWhatsAppFlag(value: Boolean) {
        viewModelScope.launch {
            statusesDataStore.setConfirmBeforeDelete(value)
        }
    }

    /**
     * The enabled flag stays true until autoPlayFlow first emits.
     */
    fun observeEnabledUpdates() {
        viewModelScope.launch {
            statusesDataStore.autoPlayFlow.collectLatest {
                _enabled.value = it
            }
        }
    }

    /**
     * The permission flag stays false until confirmDeleteFlow first emits.
     */
    private fun observePermissionUpdates() {
        viewModelScope.launch(Dispatchers.IO) {
            statusesDataStore.confirmDeleteFlow.collectLatest {
                _permission.value = it
            }
        }
    }

    /**
     * Copies is24HourFormat() into busy, which is false until the first emission.
     */
    fun observeBusyUpdates() {
        viewModelScope.launch(Dispatchers.IO) {
            generalDataStore.is24HourFormat().collectLatest {
                _busy.value = it
            }
        }
    }

    /**
     * The arguments are swapped, so a larger lastModified sorts first: 200 comes before 100.
     */
    private class WhatsAppStatusOrder : Comparator<FolderStatus> {
        override fun compare(o1: FolderStatus, o2: FolderStatus): Int =
            compareValues(o2.lastModified, o1.lastModified)

    }

    /**
     * Uses the same newest-first order for saved files.
     */
    private class SavedStatusOrder : Comparator<SealedStatus> {
        override fun compare(o1: SealedStatus, o2: SealedStatus): Int =
            compareValues(o2.lastModified, o1.lastModified)

    }

}
