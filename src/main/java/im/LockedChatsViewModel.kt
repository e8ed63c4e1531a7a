/*
 * Builds the locked-chats screen state by combining the message, clock-format, contact and unlock
 * flows, then narrows it by an optional chat-app selection. Every exposed flow starts eagerly in
 * viewModelScope with an empty or default value, so the screen can collect it at once. The view
 * model is its own AuthCallback. unlock passes it to BiometricAuthenticator; on success it sets
 * unlocked, which rebuilds the list, and on failure or error it sends the outcome to
 * AuthErrorLauncher. Deleting a chat runs on the IO dispatcher.
 */
package im

import androidx.biometric.BiometricPrompt
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat3.ChatApp
import app.chats.ChatListStateGenerator
import app.lock.LockPreferences
import biometric.AuthCallback
import biometric.AuthErrorLauncher
import biometric.BiometricAuthenticator
import chat.messages.ContactInfoRepository
import chat.messages.MessageQueries
import chat.messages.MessageRepository
import com.taldelia.nobluetick.core.shared.data.dataSource.GeneralDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import messages.DisplayChatMessage
import messages.MessageDisplayOptions

/**
 * The locked-chats list: the chats of contacts locked from the contact sheet. Nothing is
 * shown until [unlock]'s biometric or device-credential prompt succeeds; a failed or cancelled
 * prompt leaves the list empty and shows the platform's message.
 */
class LockedChatsViewModel(
    private val messageQueries: MessageQueries,
    private val contactInfoRepository: ContactInfoRepository,
    private val stateGenerator: ChatListStateGenerator,
    private val generalDataStore: GeneralDataStore,
    private val lockPreferences: LockPreferences,
    private val messageRepository: MessageRepository,
    private val biometricAuthenticator: BiometricAuthenticator,
) : ViewModel(), AuthCallback {

    /**
     * This flag gates the whole list. It starts false, only onAuthenticationSucceeded sets it, and
     * nothing here clears it again.
     */
    private val unlocked = MutableStateFlow(false)
    /**
     * The chat-app filter; null means every app is shown.
     */
    private val selected = MutableStateFlow<ChatApp?>(null)

    /**
     * This is rebuilt whenever any source emits. While the gate is closed the result stays empty
     * even as messages arrive, so no rows are built before the prompt succeeds. Bitmaps are always
     * passed as an empty list.
     */
    private val lockedChats: StateFlow<List<DisplayChatMessage>> = combine(
        messageQueries.observeCombinedMessages(ALL_PACKS),
        generalDataStore.getUse24HourFormatFlow(),
        contactInfoRepository.getAllContacts(),
        unlocked
    ) { messages, use24h, contacts, isUnlocked ->
        if (!isUnlocked) emptyList()
        else stateGenerator.buildScreenState(
            allMessages = messages,
            use24HourFormat = use24h,
            inContactList = true,
            allContactsInfo = contacts,
            allBitmapsList = emptyList()
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Rows are matched by package: with an app selected, only rows whose packName equals its
     * packageName remain.
     */
    private val chatItems: StateFlow<List<DisplayChatMessage>> =
        combine(lockedChats, selected) { chats, pack ->
            if (pack == null) chats else chats.filter { it.packName == pack.packageName }
        }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * The app chips, in ChatApp.all() order, keep only apps with at least one locked chat. The
     * list is empty until unlocked.
     */
    private val packs: StateFlow<List<ChatApp>> = lockedChats.map { chats ->
        ChatApp.all().filter { app -> chats.any { it.packName == app.packageName } }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val displayOptions: StateFlow<MessageDisplayOptions> = generalDataStore.messageDisplayOptionsFlow()
        .stateIn(viewModelScope, SharingStarted.Eagerly, MessageDisplayOptions())

    /**
     * This reads false until the preference flow first emits.
     */
    private val lockedFlag: StateFlow<Boolean> = lockPreferences.showLockedMessagesFlow
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    fun messages(): StateFlow<List<DisplayChatMessage>> = lockedChats

    /** True once the prompt has succeeded. */
    fun events(): StateFlow<Boolean> = unlocked.asStateFlow()

    fun chatItems(): StateFlow<List<DisplayChatMessage>> = chatItems

    fun displayOptions(): StateFlow<MessageDisplayOptions> = displayOptions

    fun packs(): StateFlow<List<ChatApp>> = packs

    fun selectedPack(): StateFlow<ChatApp?> = selected.asStateFlow()

    fun lockedFlag(): StateFlow<Boolean> = lockedFlag

    /** Tapping the selected app again clears the filter. */
    fun onPackSelected(pack: ChatApp) {
        // For example, selecting A and then A again clears the filter, while selecting A and then
        // B switches it to B.
        selected.value = if (selected.value == pack) null else pack
    }

    /** Deletes the whole chat the row stands for. */
    fun deleteChat(messageId: String) {
        // The lookup and the delete both run off the main thread. An id with no message does
        // nothing.
        viewModelScope.launch(Dispatchers.IO) {
            messageQueries.getMessageById(messageId)?.let { messageRepository.deleteChatMessage(it) }
        }
    }

    /** Shows the device's prompt on the main activity; the list fills on success. */
    fun unlock() {
        biometricAuthenticator.authenticate(this)
    }

    /**
     * Errors pass the platform's code and text to the launcher.
     */
    override fun onAuthenticationError(coroutineScope: CoroutineScope, errorCode: Int, errString: CharSequence) {
        AuthErrorLauncher.launchError(this, coroutineScope, errorCode, errString)
    }

    /**
     * An attempt that was not recognised shows the launcher's resource message instead.
     */
    override fun onAuthenticationFailed(coroutineScope: CoroutineScope) {
        AuthErrorLauncher.launchResourceError(this, coroutineScope)
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        unlocked.value = true
    }

    private companion object {
        /**
         * This key is passed to observeCombinedMessages for the combined list of all apps.
         */
        const val ALL_PACKS = "ALL_PACKS_REQUESTED"
    }
}
