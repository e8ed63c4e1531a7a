/*
 * A view model for a message list screen that exposes each piece of screen state as its own
 * read-only StateFlow, backed by private mutable flows. At init it launches background loads,
 * keyed by messageId, for the search query, the list page and the toolbar preview, and it starts a
 * watcher that vibrates when selection mode turns on. Selection, menu and selection-mode toggles
 * change only the selected-id and flag flows. Share, copy and delete read the current selected
 * ids, hand them to MessageActions, and then call resetState to clear the selection, selection
 * mode and menu.
 */
package app.chat.messages

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat4.ChatMessage
import app.chat5.MessageActions
import app.chat5.SenderPreviewLoader
import app.chatui.EventLogger
import app.mail.FeedbackMailer
import app.notifications.model.ListItem
import app.notifications.model.MessageData
import app.notifications.model.ToolbarData
import app.result.LoadResult
import app.ui.events.SnackBarAction
import app.ui.events.SnackBarEvent
import app.ui.events.SnackBarEventChannel
import app.util.CommonUtils
import app.export.FileTypeOption
import vibration.VibrationSettings
import androidx.compose.material3.SnackbarDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.resources.StringResources
import app.chat3.UiText
import remote.RemoteDataSource
import app.chatlist.ChatMessageList
import app.chatlist.ChatMessages

class MessagesListViewModel(
    private val messageId: String,
    private val myVibration: VibrationSettings,
    private val messagesListRepo: RemoteDataSource<ChatMessage, MessageData, String>,
    private val messagesListToolbarDataUseCase: SenderPreviewLoader,
    private val messagesListActionsUseCase: MessageActions, private val contactUsIntents: FeedbackMailer
) : ViewModel() {

    /**
     * Holds ListItem values, but only the MessageData entries are used for selection, batch
     * loading and deletion; other item kinds pass through unchanged. It stays empty until
     * loadMessages replaces it.
     */
    private val _messagesFlow: MutableStateFlow<ChatMessageList<ListItem>> = MutableStateFlow<ChatMessageList<ListItem>>(
        ChatMessages.fromIterable<ListItem>(
            emptyList<ListItem>()
        )
    )
    val messagesState = _messagesFlow.asStateFlow()
    /**
     * Ids of the selected messages; every update replaces the whole collection instead of changing
     * it in place.
     */
    private val _selectedIdsFlow =
        MutableStateFlow(ChatMessages.fromIterable<String>(emptyList<String>()))
    val selectedIdsState = _selectedIdsFlow.asStateFlow()
    private val _searchQuery = MutableStateFlow<String>("")
    val searchQueryState = _searchQuery.asStateFlow()
    private val _isLoadingState = MutableStateFlow(value = false)
    val isLoadingState = _isLoadingState.asStateFlow()
    private val _toolbarData = MutableStateFlow(ToolbarData())
    val toolbarDataState = _toolbarData.asStateFlow()
    private val _isInSelectionState = MutableStateFlow(false)
    val selectionEnabledState = _isInSelectionState.asStateFlow()
    private val _actionMenuOpen = MutableStateFlow(false)
    val actionMenuOpenState = _actionMenuOpen.asStateFlow()

    /**
     * True while every message of the list is selected (false for an empty list).
     */
    val isAllSelectedState: StateFlow<Boolean> = combine(_messagesFlow, _selectedIdsFlow) { items, selected ->
        val ids = items.filterIsInstance<MessageData>().map { it.messageId }
        // The isNotEmpty check stops an empty list from counting as all selected. Example: ids [a,
        // b] with selection {a, b, c} gives true; an empty list gives false.
        ids.isNotEmpty() && selected.containsAll(ids)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Selects every message of the list, or none when all are already selected.
     */
    fun flipIsAllSelected() {
        // The ids are read once before the update, so the toggle works on the list as it was at
        // call time. Example: with ids [a, b] and selection {a}, the selection becomes [a, b]; a
        // second call empties it.
        val ids = _messagesFlow.value.filterIsInstance<MessageData>().map { it.messageId }
        _selectedIdsFlow.update { current ->
            if (ids.isNotEmpty() && current.containsAll(ids)) ChatMessages.fromIterable(emptyList())
            else ChatMessages.fromIterable(ids)
        }
    }


    fun toggleActionMenu() {
        // getAndUpdate returns the value from before the flip, so false here means the menu is
        // opening now.
        val isCurrentlyOpen = _actionMenuOpen.getAndUpdate { current -> current.not() }
        if (!isCurrentlyOpen) {
            viewModelScope.launch(Dispatchers.IO) {
                // On opening, the selection is replaced with the ids returned by fetchByName; a
                // non-Success result leaves the selection as it was.
                val result = messagesListRepo.fetchByName(messageId)
                if (result is LoadResult.Success) {
                    val items = result.data.map { it.id }
                    _selectedIdsFlow.update {
                        ChatMessages.fromIterable(items)
                    }
                }
            }
        } else {
            //close the menu
            _selectedIdsFlow.update {
                ChatMessages.fromIterable(emptyList())
            }
        }
    }

    /**
     * Each call launches its own coroutine, so this order sets only the launch order and the four
     * calls then run at the same time.
     */
    init {
        observeSearchQuery()
        loadMessages()
        observeSelectionEnabled()
        loadToolbarData()
    }

    // No-op: messages passed here are not logged.
    private fun logMessage(message: () -> String) {
    }

    fun observeSearchQuery() {
        viewModelScope.launch(Dispatchers.IO) {
            // The query is set once from fetchByKey and does not follow later changes.
            _searchQuery.update { messagesListRepo.fetchByKey(messageId) }
        }
    }


    fun loadMessages() {
        // Skips the call while a loadMoreMessages batch is running; on success it replaces the
        // whole list with page 0.
        if (isLoadingState.value) return
        viewModelScope.launch(Dispatchers.IO) {
            val items = messagesListRepo.fetchPage(messageId, 0)
            _messagesFlow.update { _ ->
                ChatMessages.fromIterable(items)
            }

        }
    }

    fun loadToolbarData() {
        viewModelScope.launch(Dispatchers.IO) {
            val data = messagesListToolbarDataUseCase.loadPreview(messageId)
            _toolbarData.update { _ ->
                data
            }
        }
    }

    fun loadMoreMessages() {
        // The loading flag is set on the caller's thread before the launch, so a second call made
        // before the coroutine starts is rejected.
        if (CommonUtils.isNotActive()) return
        logMessage { "Load more data called, is loading? ${isLoadingState.value}" }
        if (isLoadingState.value) return
        _isLoadingState.update { _ -> true }
        // The offset is only logged; the batch call is given the current messages instead.
        val offset = _messagesFlow.value.filterIsInstance<MessageData>().size
        logMessage { "current offset: $offset" }
        viewModelScope.launch(Dispatchers.IO) {
            val currentData = _messagesFlow.value.filterIsInstance<MessageData>()
            val items = messagesListRepo.fetchBatch(currentData)
            // The result replaces the whole list instead of being appended to it.
            _messagesFlow.update { ChatMessages.fromIterable(items) }
            _isLoadingState.update { _ -> false }
        }
    }

    fun toggleSelection(id: String) {
        _selectedIdsFlow.update { current ->
            val newSelection = current.toMutableList()
            // Removing an id also closes the action menu; adding one leaves the menu as it is.
            if (newSelection.contains(id)) {
                newSelection.remove(element = id)
                _actionMenuOpen.update { _ -> false }
            } else {
                newSelection.add(element = id)
            }
            ChatMessages.fromIterable(newSelection)
        }

    }


    fun requestPackInfo(packName: String) {
        // Passes the name to deletePack and changes no state here.
        messagesListActionsUseCase.deletePack(packName)
    }

    private fun showResult(totalRows: Int) {
        EventLogger.show(
            if (totalRows == 1) {
                UiText.FormattedLogMessage(StringResources.singularResult)
            } else UiText.FormattedLogMessage(
                StringResources.pluralResult,
                totalRows
            )
        )
    }

    fun shareSelectedMessages(usedShareTypes: FileTypeOption) {
        viewModelScope.launch(Dispatchers.IO) {
            // The selection is captured before resetState clears it. onShareFailure is passed as
            // the error callback and the success callback does nothing.
            val selectedIds = selectedIdsState.value
            messagesListActionsUseCase.shareMessageFile(
                usedShareTypes,
                selectedIds,
                { shareException ->
                    onShareFailure(usedShareTypes, shareException)
                },
                {
                }
            )
            resetState()

        }
    }

    private fun onShareFailure(
        usedShareTypes: FileTypeOption,
        it: Exception?
    ) {
        logMessage { "Error sharing file, exception $it" }
        viewModelScope.launch {
            // Sends a long snackbar whose action opens a feedback email naming the share type's
            // class and the exception, with device info included.
            SnackBarEventChannel.sendEvent(
                SnackBarEvent(
                    UiText.FormattedLogMessage(StringResources.shareErrorTitle),
                    duration = SnackbarDuration.Long,
                    SnackBarAction(
                        UiText.FormattedLogMessage(StringResources.dismiss),
                        action = {
                            contactUsIntents.sendEmail(
                                UiText.ContactUsEntry(
                                    message = "Error sharing file of type: ${usedShareTypes::class.java.simpleName}, exception: $it"
                                ), includeDeviceInfo = true
                            )
                        }
                    )
                )
            )
        }
    }

    fun observeSelectionEnabled() {
        viewModelScope.launch(Dispatchers.IO) {
            // Runs for as long as viewModelScope lives and vibrates with 100L each time the flag
            // becomes true, including the initial value if it is already true.
            _isInSelectionState.collectLatest { isSelectionEnabled ->
                if (isSelectionEnabled) {
                    myVibration.vibrate(100L)
                } else Unit
            }
        }
    }

    fun toggleSelectionEnabled() {
        viewModelScope.launch(Dispatchers.IO) {
            _isInSelectionState.update { current ->
                current.not()
            }
        }
    }

    fun resetState() {
        // Shared by share, copy and delete, so all three end with no selection, selection mode off
        // and the menu closed.
        _selectedIdsFlow.update { _ -> ChatMessages.fromIterable(emptyList()) }
        _isInSelectionState.update { _ ->
            false
        }
        _actionMenuOpen.update { _ -> false }

    }

    fun copySelectedMessages() {
        viewModelScope.launch(Dispatchers.IO) {
            val selectedIds = selectedIdsState.value
            messagesListActionsUseCase.copyMessagesToClipboard(selectedIds)
            resetState()
        }
    }

    fun deleteMessages(goBack: () -> Unit) {
        // Unlike the other actions, this launch uses the scope's default dispatcher. A Success
        // result carries the number of deleted rows.
        viewModelScope.launch {
            val selectedIds = selectedIdsState.value
            val result = messagesListActionsUseCase.loadMessages(selectedIds)
            // The reset runs before the result is checked, so the selection clears even on error;
            // selectedIds keeps its captured copy for the filtering below.
            resetState()
            when (result) {
                is LoadResult.Error -> logMessage {
                    "error deleting messages ${result.message}"
                }

                // Loading and Empty leave the list unchanged.
                LoadResult.Loading, LoadResult.Empty -> Unit

                is LoadResult.Success -> {
                    val totalRows = result.data
                    logMessage {
                        "deleted $totalRows rows"
                    }
                    showResult(totalRows = totalRows)
                    // Drop the deleted messages from the list
                    val newMessagesList = _messagesFlow.value.filterNot { item ->
                        item is MessageData && selectedIds.contains(item.messageId)
                    }
                    val withoutDeleted = newMessagesList.filterIsInstance<MessageData>()
                    if (withoutDeleted.isEmpty()) {
                        goBack()
                    } else {
                        _messagesFlow.update { newMessagesList }
                    }
                }
            }
        }
    }

}
