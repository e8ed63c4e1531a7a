/*
 * Drives the settings screen for the chat that contains messageId. Init loads that message on IO
 * and publishes it in contactState. Two combined flows then derive the screen: the loaded message
 * joined with all stored contacts picks the matching ContactInfo, and that result joined with
 * device-security availability rebuilds the toggle rows. Actions from handleSettingsAction start
 * repository toggles keyed by display name, app package and group. Deletion takes two steps: the
 * Delete action only raises deletingFlow, and deleteChat does the work. An app-wide lifecycle
 * observer refreshes the lock availability on each resume and is removed in onCleared.
 */
package app.tormemex

import android.content.res.Resources
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.ui.ContactSettingsScreenUIState
import app.chat4.ChatMessage
import app.chat4.ContactInfo
import app.chatui.ChatAppHelper
import app.chatui.ContactTripleMapper
import app.contacts.ContactSettingsAction
import app.contacts.ContactSettingsItem
import app.data.ItemEditor
import app.data.ItemWriter
import app.resources.Drawables
import app.resources.StringResources
import app.chat3.UiText
import app.ui.events.ChatSettingsStore
import app.ui.events.UiTextEventChannel
import biometric.BiometricAuthenticator
import chat.messages.ContactInfoRepository
import chat.messages.MessageQueries
import chat.messages.MessageRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tallaTec.ColorsGenerator

class ContactSettingsViewModel(
    private val messageId: String,
    private val messagesDBRetriever: MessageQueries,
    private val chatAppUtils: ChatAppHelper,
    private val contactInfoAccess: ContactInfoRepository,
    private val contactInfoUtils: ContactTripleMapper,
    private val resources: Resources,
    private val myBiometric: BiometricAuthenticator,
    private val colorsGenerator: ColorsGenerator,
    private val messagesDBDeleter: MessageRepository,
    private val messagesRepo: ItemWriter,
    private val bitmapRepo: ItemEditor
) : ViewModel() {

    /**
     * Null until loadContactInfo finishes, and stays null if the load finds nothing; every toggle
     * and deleteChat do nothing while it is null.
     */
    private val contactState: MutableStateFlow<ChatMessage?> = MutableStateFlow(null)
    /**
     * Header data for the screen; deleteChat also reads messagesCount from here to choose the
     * confirmation text.
     */
    private val uiState = MutableStateFlow(ContactSettingsScreenUIState())
    val uiStateFlow = uiState.asStateFlow()


    /**
     * Stored contact matching the loaded message, or null when none matches; it supplies the
     * checked state of the rows.
     */
    private val selectedOption = MutableStateFlow<ContactInfo?>(null)


    private val itemsState = MutableStateFlow<List<ContactSettingsItem>>(listOf())
    val itemsFlow = itemsState.asStateFlow()
    /**
     * Whether device security is available for locking; it starts false, so the lock row reads as
     * unavailable until the first ON_RESUME sets it.
     */
    private val lockedState = MutableStateFlow(false)


    /**
     * Set true by the Delete action and set false only by cancelDelete; deleteChat leaves it
     * unchanged.
     */
    private val deletingState = MutableStateFlow(false)
    val deletingFlow = deletingState.asStateFlow()

    /**
     * Set true when deleteChat starts; nothing in this class sets it back to false.
     */
    private val busyState = MutableStateFlow(false)
    val busyFlow = busyState.asStateFlow()

    /**
     * Assigned by observeResume during init, so onCleared can remove it.
     */
    private lateinit var resumeObserver: LifecycleEventObserver

    /**
     * Each call launches its own coroutine, so the observers may run before the message has
     * loaded; they then work with a null message.
     */
    init {
        loadContactInfo()
        observeContactItems()
        observeSettingsItems()
        observeResume()
    }

    private fun observeContactItems() {
        viewModelScope.launch(Dispatchers.IO) {
            // combine emits only after both contactState and getAllContacts have emitted; a null
            // message produces a null selection.
            contactState.combine(
                contactInfoAccess.getAllContacts()
            ) { message, contacts ->
                if (message == null) return@combine null
                // Contacts match by triple equality: the message goes through messageToTriple,
                // each contact through toTriple, and find keeps only the first match.
                val triple = contactInfoUtils.messageToTriple(message)
                contacts.find { contactInfo ->
                    contactInfoUtils.toTriple(contactInfo) == triple
                }
            }.collectLatest {contactItem->
                selectedOption.update { contactItem }
            }
        }
    }

    private fun loadContactInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            // When load returns null, the header fields keep their defaults and the method stops
            // after publishing null.
            val item = messagesRepo.load(messageId)
            contactState.update { item }

            item ?: return@launch

            // The return value of update becomes the header's message count; a missing sender name
            // is passed as an empty string.
            val newMessagesCount = messagesRepo.update(
                item.senderName ?: "",
                item.groupName,
                item.appPackageName,
            )

            val initialsStringBitmap = bitmapRepo.create(item.senderName, item.groupName, item.appPackageName)
            val initialsTextFull = chatAppUtils.spacedInitials(item.displayName) ?: ""
            // The color comes from the hash of the initials string, so identical initials always
            // get the same background, and the font color is picked to contrast with it.
            val textBackgroundColor = colorsGenerator.colorFromHash(initialsTextFull.hashCode())
            val textColor = colorsGenerator.contrastColor(textBackgroundColor)
            val chatAppIconDrawableRes = chatAppUtils.getAppResId(item.appPackageName)
            // copy keeps every header field not listed here.
            uiState.update {
                it.copy(
                    senderDrawable = initialsStringBitmap,
                    senderInitials = initialsTextFull,
                    chatAppIconDrawableRes = chatAppIconDrawableRes,
                    senderDisplayName = item.displayName ?: "",
                    senderInitialBackgroundColor = textBackgroundColor,
                    senderInitialsFontColor = textColor,
                    messagesCount = newMessagesCount,
                )
            }
        }
    }

    private fun observeSettingsItems() {
        viewModelScope.launch(Dispatchers.IO) {
            // The whole list is rebuilt whenever either input changes, in a fixed order: lock,
            // mute, cancel original notification, pin, delete. With no matched contact, every row
            // shows as unchecked.
            combine(lockedState, selectedOption){ locked, contactInfo ->
                val newItems = mutableListOf<ContactSettingsItem>()

                newItems.add(
                    ContactSettingsItem(
                        isActivated = locked,
                        title = UiText.StringResource(StringResources.lockMessages),
                        isChecked = contactInfo?.isMessagesLocked ?: false,
                        action = ContactSettingsAction.FlipLockMessagesStatus,
                        iconRes = Drawables.lock,
                        subTitle =  if(locked) null else UiText.StringResource(StringResources.lockUnavailable) ,
                    )
                )

                newItems.add(
                    ContactSettingsItem(
                        title = UiText.StringResource(StringResources.muteNotifications),
                        isChecked = contactInfo?.isNotificationMuted ?: false,
                        action = ContactSettingsAction.FlipMuteNotification,
                        iconRes = Drawables.mute,
                    )
                )
                newItems.add(
                    ContactSettingsItem(
                        title = UiText.StringResource(StringResources.cancelOriginalNotification),
                        isChecked = contactInfo?.isRemoveOriginalChatAppNotification ?: false,
                        action = ContactSettingsAction.FlipIsCancelOriginalNotification,
                        iconRes = Drawables.cancelNotification,
                    )
                )
                newItems.add(
                    ContactSettingsItem(
                        title = UiText.StringResource(StringResources.pinContact),
                        isChecked = contactInfo?.isPinned ?: false,
                        action = ContactSettingsAction.FlipPinnedContact,
                        iconRes = Drawables.pin,
                    )
                )

                // The delete row sets no checked state; it only triggers the action.
                newItems.add(
                    ContactSettingsItem(
                        title = UiText.StringResource(StringResources.deleteChat),
                        action = ContactSettingsAction.Delete,
                        iconRes = Drawables.delete,
                    )
                )

                newItems

            }.collectLatest { settingsItems->
                itemsState.update { settingsItems }
            }
        }
    }

    /**
     * Maps a tapped row to its handler; each toggle returns at once and does its work in a
     * coroutine.
     */
    fun handleSettingsAction(
        contactSettingsItemAction: ContactSettingsAction,
    ) {
        when(contactSettingsItemAction) {
            ContactSettingsAction.FlipMuteNotification -> {
                toggleMuteNotification()
            }
            ContactSettingsAction.FlipPinnedContact -> {
                togglePinnedContact()
            }
            ContactSettingsAction.FlipLockMessagesStatus -> {
                // Locking needs device security; without it the security settings are opened instead
                if (lockedState.value) {
                    viewModelScope.launch {
                        toggleLockMessages()
                    }
                } else {
                    myBiometric.openSecuritySettings()
                }
            }
            // Only opens the confirmation state; nothing is removed until deleteChat is called.
            ContactSettingsAction.Delete -> {
                deletingState.update { true }
            }
            ContactSettingsAction.FlipIsCancelOriginalNotification -> {
                toggleCancelOriginalNotification()
            }
        }
    }

    /**
     * The toggles share one pattern. Each reads the current message once, then skips silently when
     * there is no message or no display name. They key on the display name, not the sender name.
     */
    fun toggleMuteNotification() {
        viewModelScope.launch(Dispatchers.IO) {
            contactState.value?.let {
                val displayName = it.displayName
                val appPackageName = it.appPackageName
                val groupName = it.groupName
                if (displayName != null) {
                    contactInfoAccess.toggleMuted(
                        displayName,
                        appPackageName,
                        groupName,
                    )
                }
            }
        }
    }


    fun toggleCancelOriginalNotification() {
        viewModelScope.launch(Dispatchers.IO) {
            contactState.value?.let {
                val displayName = it.displayName
                val appPackageName = it.appPackageName
                val groupName = it.groupName
                if (displayName != null) {
                    // The cancel-original-notification row is flipped through toggleArchived.
                    contactInfoAccess.toggleArchived(
                        displayName,
                        appPackageName,
                        groupName,
                    )
                }
            }
        }
    }


    fun togglePinnedContact() {
        viewModelScope.launch(Dispatchers.IO) {
            contactState.value?.let {
                val displayName = it.displayName
                val appPackageName = it.appPackageName
                val groupName = it.groupName
                if (displayName != null) {
                    contactInfoAccess.togglePinned(
                        displayName,
                        appPackageName,
                        groupName,
                    )
                }
            }
        }
    }

    // Re-checks device security whenever the app comes back to the foreground
    private fun observeResume() {
        // ProcessLifecycleOwner follows the whole app, so ON_RESUME fires when the app returns to
        // the foreground, not when this screen alone resumes.
        val lifecycle = ProcessLifecycleOwner.get().lifecycle
        resumeObserver = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // The previous value is ignored; each resume overwrites it with a fresh
                // availability check.
                lockedState.update { old ->
                    myBiometric.isAvailable()
                }
            }
        }
        // An observer added while the app is already resumed receives ON_RESUME at once, so
        // lockedState is filled right after init in that case.
        lifecycle.addObserver(resumeObserver)
    }

    fun deleteChat() {
        // Without a loaded message it returns before launching, so busyState is never raised.
        val message = contactState.value ?: return

        viewModelScope.launch(Dispatchers.IO) {
            busyState.update { true }

            // Messages are deleted first, then the contact's message state is updated, and only
            // then is the confirmation shown.
            messagesDBDeleter.deleteChatMessage(message)
            contactInfoAccess.updateMessageState(
               message
            )
            val count = uiState.value.messagesCount
            // For example, a count of 5 gives the plural text with 5 filled in, while 1 or 0 gives
            // the singular text.
            val deletedText = if ( count  > 1) {
                UiText.StringResource( StringResources.messagesDeleted, count ,)
            } else {
                UiText.StringResource( StringResources.messageDeleted)
            }
            UiTextEventChannel.showUiText(this@ContactSettingsViewModel, deletedText)
            // Cleared after the deletion so that later reads of the store do not return the old
            // settings.
            ChatSettingsStore.clear()
        }
    }

    fun cancelDelete() {
        deletingState.update { false }
    }

    override fun onCleared() {
        // Removing the observer matters because the process lifecycle outlives this ViewModel and
        // would otherwise keep calling into it.
        ProcessLifecycleOwner.get().lifecycle.removeObserver(resumeObserver)
        super.onCleared()
    }

    /**
     * The newState callback gets the resulting state: true shows the locked message and false the
     * unlocked one. The store is cleared before the text is shown.
     */
    fun toggleLockMessages() {
        viewModelScope.launch(Dispatchers.IO) {
            contactState.value?.let {
                val displayName = it.displayName
                val appPackageName = it.appPackageName
                val groupName = it.groupName
                if (displayName != null) {
                    contactInfoAccess.toggleHidden(
                        displayName,
                        appPackageName,
                        groupName,
                        newState = {
                            ChatSettingsStore.clear()
                            UiTextEventChannel.showUiText(
                                this@ContactSettingsViewModel,
                                UiText.StringResource(
                                    if (it) StringResources.messagesLocked
                                    else StringResources.messagesUnlocked
                                )
                            )
                        }
                    )
                }
            }
        }
    }

}
