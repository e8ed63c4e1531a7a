/*
 * View model for one chat conversation, found through the message id it is given. On creation it
 * starts three independent IO coroutines: one loads the wallpaper, one watches the native ad slot,
 * and one does the first list load. The first load looks the message up, sets the toolbar title
 * from the app package, shows the first page of messages grouped by date, and starts observing
 * that conversation's message count. Later count changes update messagesState in place: a rise
 * merges in the newest message, and a fall refetches as many messages as are shown. Each rebuild
 * passes the current nativeAdState value to insertNativeAdIfNeeded.
 */
package app.chat.messages

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cleanup.MessageExporter
import app.chat5.MessageActions
import app.chat.list.MessageListProcessor
import app.chat4.ChatMessage
import app.chatui.ChatAppHelper
import app.mail.FeedbackMailer
import app.notifications.model.ListItem
import app.notifications.model.MessageData
import app.notifications.model.ToolbarData
import app.ui.events.SnackBarEvent
import app.ui.events.showSnackBar
import app.resources.StringResources
import app.chat3.UiText
import app.util.CommonUtils
import vibration.VibrationSettings
import app.wallpaper.WallpaperState
import so.WallpaperImageLoader
import chat.messages.ContactBitmapRepository
import chat.messages.MessageQueries
import chat.messages.MessageRepository
import chat.messages.MessageWriter
import com.taldelia.nobluetick.core.shared.data.dataSource.GeneralDataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.update

class ChatMessagesViewModel(
    private val messageId: String,
    private val messagesDbRetriever: MessageQueries,
    private val messageDeleter: MessageRepository,
    private val messageSaver: MessageWriter,
    private val dataStore: GeneralDataStore,
    private val utils: MessageListProcessor,
    private val chatAppUtils: ChatAppHelper,
    messagesListActionsImpl: MessageActions,
    private val fileTask: MessageExporter,
    private val vibration: VibrationSettings,
    private val contactUsIntents: FeedbackMailer,
    private val contactBitmapsAccess: ContactBitmapRepository,
    private val wallpaperLoader: WallpaperImageLoader
) : ViewModel() {

    /**
     * Takes the message as a lambda, so a caller's string building runs only if the body invokes
     * it.
     */
    private fun logLazy(message: () -> String) {
    }

    /**
     * Turns elapsed milliseconds into seconds by dividing by 1000.0, so 1500 ms reads as 1.5.
     */
    private fun describeBitmapTime(startTime: Long): String {
        val timeTaken = System.currentTimeMillis() - startTime
        return "got bitmap: time taken --> ${timeTaken / 1000.0}"
    }

    /**
     * toolbar general data
     */
    private val titleState = MutableStateFlow(ToolbarData())
    val titleFlow = titleState.asStateFlow()


    /**
     * toolbar - title
     */
    private val titleTextState = MutableStateFlow("")
    val titleText = titleTextState.asStateFlow()


    /**
     * native ad holder
     */
    private val nativeAdsState = MutableStateFlow<List<ListItem>>(emptyList())
    val nativeAds = nativeAdsState.asStateFlow()

    /**
     * fires any toast messages that should be shown on the screen
     */
    private val mutableToast = MutableLiveData<SnackBarEvent>()
    val toast: LiveData<SnackBarEvent> = mutableToast

    /**
     * main data holder for the list of messages to be shown on screen ..
     */
    private val messagesState = MutableStateFlow<List<ListItem>>(emptyList())
    val messages = messagesState.asStateFlow()


    /**
     * native ad to be inserted into the list of messages
     */
    private val nativeAdState = MutableStateFlow<Any?>(null)


    /**
     * keeps track of how many messages exist for current contacts
     */
    private val messageCountState = MutableStateFlow(0)


    /**
     * fires any dialogs that should be shown on the screen
     */
    private val mutableDialog: MutableLiveData<String> = MutableLiveData<String>()
    val dialog: LiveData<String> = mutableDialog


    /**
     * mirrors loading state
     */
    private val loadingState = MutableStateFlow(false)
    val loading = loadingState.asStateFlow()


    /**
     * wallpaper image and loading states
     */
    private val wallpaperState =
        MutableStateFlow<WallpaperState>(WallpaperState.Initial)
    val wallpaper = wallpaperState.asStateFlow()

    /**
     * Each call launches its own coroutine on Dispatchers.IO. Their launch order does not fix the
     * order in which they finish.
     */
    init {
        loadWallpaper()
        observeNativeAds()
        refreshMessageList()
    }

    /**
     * observes message count changes for a contact
     */
    fun loadContactMessages(
        contact: ChatMessage
    ) {
        // The collection lasts as long as viewModelScope. A null senderName ends the coroutine
        // without observing anything. collectLatest cancels an onMessageCountChanged call that is
        // still running when a new count arrives.
        viewModelScope.launch(Dispatchers.IO) {
            val sender = contact.senderName ?: return@launch
            messagesDbRetriever.observeMessagesFor(
                groupKeyVal = contact.groupName,
                keySenderId = sender,
                keyPack = contact.appPackageName
            ).collectLatest { messageCount ->
                onMessageCountChanged(messageCount)
            }
        }
    }

    fun handleContactAction(
        contact: ChatMessage,
        imagePath: String?
    ) {
        chatAppUtils.spacedInitials(contact.displayName)
    }

    /**
     * Does nothing when messageId is empty. When no message matches the id, it returns before the
     * title is set.
     */
    fun refreshMessageList() {
        viewModelScope.launch(Dispatchers.IO) {
            // Only try to load messages if we have a valid message ID
            if (messageId.length > 0) {
                val message = messagesDbRetriever.getMessageById(messageId) ?: return@launch
                titleTextState.update { _ -> chatAppUtils.getAppName(message.appPackageName) }

                val path = contactBitmapsAccess.findBitmapPath(message.senderName, message.groupName,message.appPackageName)
                handleContactAction(message, path)
                // The count observer is started before the page is fetched. Its first emission
                // only records the count, because onMessageCountChanged ignores changes from a
                // previous count of zero or less.
                loadContactMessages(message)

                val sender = message.senderName ?: return@launch
                // Uses the same argument order as the refetch in onMessageCountChanged, with 20 in
                // the count slot and 0 as the start. This gives the first page.
                val list = messagesDbRetriever.getMessagesPaged(
                    message.groupName,
                    sender,
                    message.appPackageName,
                    20,
                    0
                )
                logLazy { "retrieved list size: ${list.size}" }
                // The format flag is read again on every rebuild, so each grouping uses the value
                // stored at that moment.
                val firstItem = CommonUtils.firstItemOf(dataStore.messageFormatFlag())
                val result = utils.groupMessagesByDate(list, firstItem)
                // The lambda ignores the old list and replaces it whole with the grouped page plus
                // the current ad value.
                messagesState.update { utils.insertNativeAdIfNeeded(result, nativeAdState.value) }
            }
        }
    }

    /**
     * Loads the wallpaper and updates state
     */
    fun loadWallpaper() {
        // startTime is captured before the launch, so the logged duration also covers dispatch and
        // loading.
        val startTime = System.currentTimeMillis()
        viewModelScope.launch(Dispatchers.IO) {
            wallpaperLoader.loadAndObserve(viewModelScope) { bitmap ->
                onBitmapResult(startTime, bitmap)
            }
        }
    }

    /**
     * A null bitmap sets Empty and a non-null one sets Loaded, for each bitmap the loader
     * delivers.
     */
    private fun onBitmapResult(startTime: Long, bitmap: Bitmap?) {
        if (bitmap == null) {
            wallpaperState.update { WallpaperState.Empty }
        } else {
            logLazy { describeBitmapTime(startTime) }
            wallpaperState.update { WallpaperState.Loaded(bitmap) }
        }
    }

    fun observeNativeAds() {
        viewModelScope.launch(Dispatchers.IO) {
            // A StateFlow first emits its current value, which starts as null. The null check
            // skips that emission and any later null. A non-null ad is inserted into whatever list
            // messagesState holds at that moment.
            nativeAdState.collectLatest { ad ->
                logLazy { "native ad collected, is null? ${ad == null}" }
                if (ad != null) {
                    messagesState.update { old ->
                        logLazy { "OLD LIST SIZE: ${old.size}" }
                        utils.insertNativeAd(old, ad)
                    }
                }
            }
        }
    }

    private suspend fun onMessageCountChanged(newCount: Int) {
            // getAndUpdate swaps in the new count atomically and returns the previous one. For
            // example, starting at 0, an emission of 15 gives oldCount 0 and returns early. A
            // following 16 reaches the received branch, and a following 14 reaches the deleted
            // branch.
            val oldCount = messageCountState.getAndUpdate { _ -> newCount }
            logLazy { "messages count: $newCount, old count: $oldCount" }

            // is this the first database listener's fire?
            if (oldCount <= 0) return

            // are old and new counts the same?
            if (oldCount == newCount) return

            // Because equal counts have already returned, this branch means the count strictly
            // increased.
            if (oldCount <= newCount) {
                // messages have been received
                logLazy { "messages have been received .. " }
                showSnackBar(SnackBarEvent(UiText.FormattedLogMessage(StringResources.newMessagesReceived)))

                // get the most recent message
                val mostRecent = messagesState.value.filterIsInstance<MessageData>().getOrNull(0)
                    ?.let { utils.findChatMessage(it, messagesDbRetriever) }?.let {
                        // This runs only when the list's first MessageData is resolved by
                        // findChatMessage. A null anywhere in the chain leaves mostRecent null,
                        // and then nothing is merged.
                        val firsItem = CommonUtils.firstItemOf(dataStore.messageFormatFlag())
                        utils.toMessageData(it, firsItem)
                    }

                logLazy { "add most recent: ${mostRecent?.messageId}" }

                // if it exists, then merge with old messages
                if (mostRecent != null) {
                    messagesState.update { oldMessages ->
                        val oldMessageData = oldMessages.filterIsInstance<MessageData>()
                        logLazy { "old list size: ${oldMessages.size}" }
                        // Only MessageData items are passed to mergeLists, so other list items
                        // such as date headers or ads are dropped. The result is not regrouped by
                        // date here; only the ad is reinserted.
                        val sortedList = utils.mergeLists(
                            oldList = oldMessageData,
                            newList = listOf(mostRecent)
                        )
                        utils.insertNativeAdIfNeeded(
                            sortedList,
                            nativeAdState.value
                        )
                    }
                }
            } else {
                // a message(s) has been deleted
                logLazy { "messages have been deleted .." }

                // refetch messages and reinsert
                val currentMessages = messagesState.value.filterIsInstance<MessageData>()
                // With no MessageData shown, there is no conversation key to refetch with, so
                // nothing changes.
                val originalMessage = currentMessages.getOrNull(0) ?: return
                // Refetches as many messages as are currently displayed, starting at 0, using the
                // group, sender and package of the first shown message. For example, with 20
                // messages shown, 20 are requested.
                val list = messagesDbRetriever.getMessagesPaged(
                    originalMessage.groupName, originalMessage.senderName,
                    originalMessage.packName, currentMessages.size, 0
                )
                // MutableStateFlow.update may run this lambda more than once if messagesState
                // changes at the same time, and each run reads the format flag again.
                messagesState.update {
                    val firstItem = CommonUtils.firstItemOf(dataStore.messageFormatFlag())
                    val groupedList = utils.groupMessagesByDate(list, firstItem)
                    utils.insertNativeAdIfNeeded(groupedList, nativeAdState.value)
                }
            }
    }


}
