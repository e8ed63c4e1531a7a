/*
 * Turns a live list of chat messages, for one app package or for all apps, into a single screen
 * state for the UI. Repository flows write into packsFlow and readyFlow. observeScreenState
 * combines these with the search query, filters through the generator and copies the result into
 * screenStateFlow. The app name and icon are written into that same state separately. Every writer
 * uses update with copy, so concurrent writers each change only their own fields.
 */
package app.taltazo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import repositories.ChatDataSource
import app.chatlist.ChatMessages
import app.chat.ui.SingleChatListState
import app.chats.ChatListStateGenerator
import app.chatui.ChatAppHelper
import chat.messages.MessageRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import messages.DisplayChatMessage

class ChatPackageViewModel(
    private val chatAppPackageName: String,
    private val chatListStateGenerator: ChatListStateGenerator,
    private val chatAppUtils: ChatAppHelper,
    private val messagesDBDeleter: MessageRepository,
    private val iSinglePackageMessagesRepo: ChatDataSource
) : ViewModel() {

    /**
     * packsFlow holds the unfiltered repository list. readyFlow stays false until the repository
     * first emits, which separates "not loaded yet" from "loaded but empty".
     */
    private val packsFlow = MutableStateFlow<List<DisplayChatMessage>>(emptyList())
    private val readyFlow = MutableStateFlow(false)
    private val searchQueryFlow = MutableStateFlow("")
    private val screenStateFlow = MutableStateFlow(SingleChatListState())

    val screenState: StateFlow<SingleChatListState> = screenStateFlow.asStateFlow()

    /**
     * The collectors run on IO coroutines, but the name update below runs synchronously, so the
     * name is set before any of them can write.
     */
    init {
        loadPackageIcon()
        observePackages()
        observeScreenState()
        screenStateFlow.update { currentState ->
            currentState.copy(
                appName = chatAppUtils.getAppName(chatAppPackageName),
                appPackageName = chatAppPackageName
            )
        }
    }

    private fun loadPackageIcon() {
        viewModelScope.launch(Dispatchers.IO) {
            // The returned value is stored as the state's app icon drawable.
            val drawable = iSinglePackageMessagesRepo.resolveAppName(chatAppPackageName)
            screenStateFlow.update { it.copy(appIconDrawable = drawable) }
        }
    }

    private fun observePackages() {
        // This package name requests the messages of all chat apps
        if(chatAppPackageName == "ALL_PACKS_REQUESTED") {
            viewModelScope.launch(Dispatchers.IO) {
                // collectLatest drops the handling of an older emission when a newer one arrives.
                iSinglePackageMessagesRepo.observeChatApps().collectLatest { packs ->
                    packsFlow.value = packs
                    readyFlow.value = true
                }
            }
        } else {
            observePackageMessages()
        }
    }

    private fun observePackageMessages() {
        viewModelScope.launch(Dispatchers.IO) {
            iSinglePackageMessagesRepo.observeScreenState(chatAppPackageName).collectLatest { packs ->
                packsFlow.value = packs
                readyFlow.value = true
            }
        }
    }

    private fun observeScreenState() {
        viewModelScope.launch(Dispatchers.IO) {
            combine(
                packsFlow,
                searchQueryFlow,
                readyFlow,
            ) { packs, searchQuery, isReady ->
                val displayPacks = if (isReady) {
                    chatListStateGenerator.filterContacts(searchQuery, packs)
                } else null
                Pair(displayPacks, searchQuery)
            }.collectLatest { (displayPacks, searchQuery) ->
                if (displayPacks != null) {
                    // With an empty result and query "", noPackData is true and noDataAfterSearch
                    // is false. With query "abc" these values swap.
                    val noPackData = displayPacks.isEmpty() && searchQuery.isEmpty()
                    val noDataAfterSearch = displayPacks.isEmpty() && searchQuery.isNotEmpty()
                    // The two negations cancel out, so this is true only when every displayed
                    // entry has the lock applied. It is also true for an empty list.
                    val isShowLocked = displayPacks.all { !it.isMessageLockApplied.not() }
                    val displayMessages = ChatMessages.toChatMessageList(displayPacks)

                    screenStateFlow.update {
                        it.copy(
                            displayChatMessages = displayMessages,
                            isLoading = false,
                            noPackData = noPackData,
                            noDataAfterSearch = noDataAfterSearch,
                            isShowLocked = isShowLocked
                        )
                    }
                }
            }
        }
    }

    /**
     * Each new value re-runs the combine in observeScreenState against the latest packs.
     */
    fun setSearchQuery(searchValues: String) {
        searchQueryFlow.value = searchValues
    }
}
