/*
 * Shows which messages a delete screen will remove, then deletes them. On creation it reads each
 * id's message off the main thread and publishes them grouped by app, each group holding the app's
 * display name and its senders' names. deleteMessages walks the same ids and removes each id's
 * loaded messages in chunks. It reports progress through deleteStateFlow, then on the main thread
 * clears the working flag, posts a snackbar and calls onDone.
 */
package app.chat2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chatui.ChatAppHelper
import app.ui.events.SnackBarEvent
import app.ui.events.showSnackBar
import chat.messages.MessageQueries
import chat.messages.MessageRepository
import tallaTec.ChatMessageLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import messages.AppNameWithSendersCombined
import messages.WorkingState
import app.resources.StringResources
import app.chat3.UiText

class ChatDeleteViewModel(
    private val repo : MessageQueries,
    private val messagesDBDeleter: MessageRepository,
	private val chatAppUtils: ChatAppHelper,
	private val ids: List<String>,
	private val messagesOperations: ChatMessageLoader
) : ViewModel() {

    /**
     * Starts empty, so collectors see an empty list until the load started in init finishes.
     */
    private val chatItemsState = MutableStateFlow<List<AppNameWithSendersCombined>>(emptyList())
    val chatItems: StateFlow<List<AppNameWithSendersCombined>> = chatItemsState.asStateFlow()

    private val deleteState = MutableStateFlow(WorkingState(false,null))
    val deleteStateFlow: StateFlow<WorkingState> = deleteState.asStateFlow()


    init {
        loadChatItems()
    }


	private fun loadChatItems() {
        viewModelScope.launch(Dispatchers.IO) {

           // Ids with no stored message are dropped instead of failing the load.
           val chatItems = ids.mapNotNull {
               repo.getMessageById(it)
           }

            val itemsCombined = chatItems.groupBy {
                it.appPackageName
            }.map {
                AppNameWithSendersCombined(
					appName = chatAppUtils.getAppName(it.key),
                    sendersList = it.value.map { chatItem ->
                        chatItem.displayName ?: ""
                    }
                )
            }

            chatItemsState.value = itemsCombined
        }
    }

    fun deleteMessages(onDone : () -> Unit)  {
        deleteState.update {
            it.copy(isWorking = true)
        }
        viewModelScope.launch(Dispatchers.IO) {

            // Totals the messages removed across all ids, and the total picks the plural or
            // singular snackbar text.
            var count = 0
            ids.forEachIndexed { index ,chatId ->

                val deletedChatItems = messagesOperations.loadChatMessages(chatId)
                messagesDBDeleter.processIdsInChunks(deletedChatItems.map { it.id })
                count += deletedChatItems.size
                // Progress after each id: with 4 ids it reads 25, 50, 75, then 100. With no ids
                // the loop never runs, so this division never happens.
                val percent = (index + 1.0f) / ids.size * 100f
                deleteState.update {
                    it.copy(percent = percent)
                }
            }

            withContext(Dispatchers.Main) {
                deleteState.update {
                    it.copy(isWorking = false)
                }
                val msg = if (count > 1) {
                    UiText.FormattedLogMessage(StringResources.deletedMessagesCount, count)
                } else {
                    UiText.FormattedLogMessage(StringResources.deletedMessage)
                }

                showSnackBar(SnackBarEvent(
                    message = msg,
                ))
                onDone()
            }

        }
    }


}
