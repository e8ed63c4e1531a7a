/*
 * Keeps one ChatTabScreenState in SavedStateHandle under a single key, and runs the export and
 * share of the selected messages. Every writer reads screenState, changes fields with copy and
 * writes the whole state back, so the last write wins. Collectors started in init copy the display
 * options, the package tabs, the app label for the current package and the per-package checked
 * states into that state. shareFiles loads each selected id on IO, reports progress on Main, then
 * gives the messages to the exporter, whose callbacks switch the working flag and either share the
 * file or report an error.
 */
package app.chat2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util.logException
import app.chat.ui.ChatTabScreenState
import app.chat4.ChatMessage
import app.chatui.ChatAppHelper
import app.cleanup.MessageCleaner
import app.cleanup.MessageExporter
import androidx.compose.material3.SnackbarDuration
import app.data.ItemReader
import app.mail.FeedbackMailer
import app.permission.NotificationAccessChecker
import app.preferences.PackageListRepository
import app.export.ExportFileType
import app.export.FileTypeOption
import app.ui.events.ChatSettingsStore
import app.ui.events.SnackBarAction
import app.ui.events.SnackBarEvent
import app.ui.events.SnackBarEventChannel
import app.resources.StringResources
import app.chat3.UiText
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.taldelia.nobluetick.core.shared.data.dataSource.GeneralDataStore
import export.ExportState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tallaTec.ChatMessageLoader

/**
 * oldBitmapsCleaner has no val, so it is used only from init and is not kept as a property.
 */
class ShareViewModel(
    private val generalDatastore: GeneralDataStore,
    private val notificationsPermissionUtils: NotificationAccessChecker, // to start and manage notifications access
    private val fileTask: MessageExporter, // to export chat
    private val savedStateHandle: SavedStateHandle,
    oldBitmapsCleaner: MessageCleaner,
    private val messagesOperations: ChatMessageLoader,
    private val chatAppUtils: ChatAppHelper,
    private val chatAppsSelectionDataStore: PackageListRepository,
    private val contactUsIntents: FeedbackMailer,
    private val packagesRepository: ItemReader
) : ViewModel() {

    /**
     * Holds the visible package; observeSelection and observeCurrentPackage both derive state from
     * it, and StateFlow drops a value equal to the current one, so setting the same package again
     * triggers nothing.
     */
    private val currentPackageFlow = MutableStateFlow("")
    /**
     * Keyed by package name; read by observeSelection for the visible package and copied whole
     * into selectAllMap by observeCheckedStates.
     */
    private val checkedStatesFlow = MutableStateFlow<Map<String, Boolean>>(emptyMap()) // Store checked states per chat app

    /**
     * Emits every time KEY_SCREEN_STATE is set, so each copy written below reaches observers of
     * this flow.
     */
    val screenStateFlow: StateFlow<ChatTabScreenState> = savedStateHandle.getStateFlow(
        KEY_SCREEN_STATE, ChatTabScreenState()
    )

    /**
     * Reads the latest stored value at once and falls back to a fresh default state when nothing
     * is stored yet.
     */
    val screenState: ChatTabScreenState
        get() = savedStateHandle[KEY_SCREEN_STATE] ?: ChatTabScreenState()

    init {

        // The cleaner runs in viewModelScope, and the callback ignores the number of images it
        // reports.
        oldBitmapsCleaner.cleanOldBitmaps(
            viewModelScope
        ) { imagesCleaned: Int ->
        }

        saveStateOnResume()
        observeMessages()
        observeSelection()
        observeCurrentPackage()
        observePackages()
        observeCheckedStates()


    }

    private fun observePackages() {

        viewModelScope.launch {
            // Each emission replaces the tabs and resets initialPage to 0.
            packagesRepository.observeItems().collectLatest { packages ->

                savedStateHandle[KEY_SCREEN_STATE] = screenState.copy(

                    tabs = packages,
                    initialPage = 0
                )
            }
        }

    }


    private lateinit var resumeObserver: LifecycleEventObserver

    private fun saveStateOnResume() {
        // Watches the whole process, not one screen, so the notification access flag is read again
        // each time the app returns to the foreground and picks up changes made outside it.
        resumeObserver = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                savedStateHandle[KEY_SCREEN_STATE] = screenState.copy(
                    isNotificationAccessEnabled = notificationsPermissionUtils.isNotificationAccessEnabled()
                )
            }
        }
        // The process lifecycle outlives this ViewModel, which is why onCleared must remove the
        // observer.
        ProcessLifecycleOwner.get().lifecycle.addObserver(resumeObserver)
    }

    override fun onCleared() {
        // Without this removal the process lifecycle would keep calling a cleared ViewModel and
        // keep it in memory.
        ProcessLifecycleOwner.get().lifecycle.removeObserver(resumeObserver)
        super.onCleared()
    }


    fun shareFiles(usedShareTypes: FileTypeOption) {
        // Only ExportFileType starts an export; any other FileTypeOption does nothing here.
        if (usedShareTypes is ExportFileType) {

            // Marks sharing as working and clears percent before any message is loaded.
            setShareState(true, null)
            // The selection is read once here, so toggles made during the export do not change
            // which messages are loaded.
            val selection = screenState.selectionList
            viewModelScope.launch(Dispatchers.IO) {
                val messages = mutableListOf<ChatMessage>()
                for ((index, id) in selection.withIndex()) {
                    // Loads one id per call so progress can move after each id.
                    val fromDb = messagesOperations.loadPackMessages(listOf(id))
                    messages.addAll(fromDb)
                    withContext(Dispatchers.Main) {
                        // Percent is (index + 1) / size * 100; with 4 ids it goes 25, 50, 75, 100.
                        // An empty selection skips the loop, so there is no division by zero.
                        setTextScale((index + 1).toFloat() / selection.size * 100)
                    }
                }


                // The exporter gets viewModelScope and reports each ExportState through this
                // callback.
                fileTask.exportMessages(
                    viewModelScope,
                    usedShareTypes,
                    messages
                ) {

                    // Sets the flag from the state first; the branches below then set it again for
                    // their own case.
                    setFlagEnabled(it == ExportState.Working)
                    when (it) {
                        is ExportState.Error -> {
                            // On error the exporter is asked to notify about file creation for
                            // this type, and then the working flag is cleared.
                            fileTask.notifyFileCreation(usedShareTypes, viewModelScope)
                            setFlagEnabled(false)
                        }

                        is ExportState.Success -> {
                            setFlagEnabled(false)
                            val file = it.file
                            try {
                                // shareFile can throw; the catch logs to Crashlytics with the type
                                // name and shows a long snackbar instead of failing the callback.
                                fileTask.shareFile(file)
                            } catch (e: Exception) {
                                FirebaseCrashlytics.getInstance().logException(
                                    e,
                                    "Error sharing file, type: ${usedShareTypes.name}"
                                )
                                // sendEvent runs in a new coroutine on viewModelScope.
                                viewModelScope.launch {
                                    SnackBarEventChannel.sendEvent(
                                        SnackBarEvent(
                                            UiText.FormattedLogMessage(
                                                StringResources.errorSharingFile
                                            ),

                                            duration = SnackbarDuration.Long,
                                            action = SnackBarAction(
                                                name = UiText.FormattedLogMessage(
                                                    StringResources.contactUs
                                                )
                                            ) {
                                                // The contact action opens an email that names the
                                                // file type and forces the app chooser.
                                                contactUsIntents.sendEmail(
                                                    UiText.ContactUsEntry("Error sharing file of type: ${usedShareTypes.name}"),

                                                    forceChooser = true
                                                )
                                            }
                                        )
                                    )
                                }
                            }
                        }

                        ExportState.Working -> setFlagEnabled(true)
                    }
                }
            }
        }
    }

    fun addSelectedIds(idsList: List<String>) {
        val currentState = screenState
        // Adds the new ids to the selection; distinct drops repeats and keeps the first
        // occurrence, so [a, b] plus [b, c] gives [a, b, c].
        val updatedSelectionList = (currentState.selectionList + idsList).distinct()
        savedStateHandle[KEY_SCREEN_STATE] = currentState.copy(selectionList = updatedSelectionList)
    }


    // Update current package
    fun setCurrentPackage(currentPackage: String) {
        currentPackageFlow.update { currentPackage }
    }


    /**
     * Stores the search text as given, without any trimming or checks.
     */
    fun setValues(values: String) {

        savedStateHandle.set(
            KEY_SCREEN_STATE,
            screenState.copy(searchValues = values)
        )

    }

    fun reportMessage(messageId: String) {
        // Only passes the id to ChatSettingsStore; no state in this ViewModel changes.
        ChatSettingsStore.selectContact(messageId)
    }


    private fun observeSelection() {

        viewModelScope.launch {
            // Emits when either flow changes; a package with no entry counts as not checked.
            combine(currentPackageFlow, checkedStatesFlow) { currentPackage, checkedStates ->

                checkedStates[currentPackage] ?: false

            }.collectLatest { isChecked ->
                savedStateHandle[KEY_SCREEN_STATE] = screenState.copy(
                    allIsSelectedForVisiblePackage = isChecked
                )
            }

        }
    }

    private fun observeCurrentPackage() {

        viewModelScope.launch {

            // collectLatest drops a label lookup that is still running when the package changes; a
            // null resource id falls back to the default app name.
            currentPackageFlow.collectLatest {
                val result =
                    chatAppUtils.getAppLabelResId(it)
                        ?: StringResources.defaultAppName

                savedStateHandle[KEY_SCREEN_STATE] = screenState.copy(
                    currentAppNameStringRes = result
                )

            }
        }
    }

    private fun observeMessages() {

        viewModelScope.launch {

            // Every new set of display options from the datastore replaces the stored one.
            generalDatastore.messageDisplayOptionsFlow()
                .collectLatest {
                    savedStateHandle[KEY_SCREEN_STATE] = screenState.copy(
                        messageDisplayOptions = it
                    )
                }
        }
    }

    /**
     * Mirrors checkedStatesFlow into selectAllMap. removeChatApp edits only selectAllMap, so the
     * next emission here writes back the entries from checkedStatesFlow.
     */
    private fun observeCheckedStates() {
        viewModelScope.launch {
            checkedStatesFlow.collectLatest { checkedStates ->
                savedStateHandle[KEY_SCREEN_STATE] = screenState.copy(
                    selectAllMap = checkedStates
                )
            }
        }
    }

    // Update checked state for current package
    fun setCheckedForCurrentPackage(checked: Boolean) {
        val currentPackage = currentPackageFlow.value
        // Builds a new map so the StateFlow sees a changed value; {a=true} with current package b
        // and checked false becomes {a=true, b=false}.
        checkedStatesFlow.update { states ->
            states.toMutableMap().apply {
                this[currentPackage] = checked
            }.toMap()
        }
    }

    private fun setTextScale(it: Float) {
        val currentState = screenState
        // Changes only percent; isWorking stays as it was.
        val newWorking =
            currentState.sharingWorkingState.copy(

                percent = it
            )
        savedStateHandle[KEY_SCREEN_STATE] = currentState.copy(
            sharingWorkingState = newWorking
        )
    }

    private fun setFlagEnabled(isEnabled: Boolean) {
        // HTML and TXT exports report from the IO thread; the state is read and written on Main.
        viewModelScope.launch(Dispatchers.Main.immediate) {
            // The state is read inside the coroutine, so the copy is based on the value at run
            // time, not at call time.
            val currentState = screenState
            val newWorking =
                currentState.sharingWorkingState.copy(isWorking = isEnabled)
            savedStateHandle[KEY_SCREEN_STATE] = currentState.copy(
                sharingWorkingState = newWorking

            )
        }
    }


    /**
     * Sets both fields in one write; shareFiles uses it to start with percent null.
     */
    private fun setShareState(
        isWorking: Boolean,
        percent: Float?,
    ) {
        val currentState = screenState


        val newWorking =
            currentState.sharingWorkingState.copy(
                isWorking = isWorking,
                percent = percent
            )

        savedStateHandle[KEY_SCREEN_STATE] = currentState.copy(
            sharingWorkingState = newWorking
        )
    }


    fun toggleMessageId(messageId: String) {
        val currentState = screenState
        val currentList = currentState.selectionList.toMutableList()
        // A present id is removed and an absent one is added, so calling twice restores the list.
        if (currentList.contains(messageId)) {
            currentList.remove(messageId)
        } else {
            currentList.add(messageId)
        }
        // distinct also removes duplicates that an earlier write may have stored.
        val updatedList = currentList.distinct() // Ensure no duplicates

        savedStateHandle[KEY_SCREEN_STATE] = currentState.copy(selectionList = updatedList)
    }


    fun clearSelection() {
        // The flow is reset as well, otherwise the next checkedStatesFlow emission would put the
        // old entries back into selectAllMap.
        checkedStatesFlow.value = emptyMap()
        savedStateHandle[KEY_SCREEN_STATE] = screenState.copy(
            selectionList = emptyList(),
            selectAllMap = emptyMap() // Reset checkbox states
        )
    }


    fun removeChatApp(chatAppPackageName: String, idsList: List<String>) {
        val currentState = screenState
        val currentList = currentState.selectionList.toMutableList()

        // Ids in idsList that are not selected are ignored.
        currentList.removeAll { id ->
            idsList.contains(id)
        }


        val updatedList = currentList.distinct()

        val currentSelectAllMap = currentState.selectAllMap.toMutableMap()
        // checkedStatesFlow keeps its entry for this package, so allIsSelectedForVisiblePackage
        // still reflects the old checked value.
        currentSelectAllMap.remove(chatAppPackageName)


        savedStateHandle[KEY_SCREEN_STATE] = currentState.copy(
            selectionList = updatedList,
            selectAllMap = currentSelectAllMap.toMap()
        )
    }


    companion object {
        /**
         * The single key under which every write in this class stores the whole screen state.
         */
        private const val KEY_SCREEN_STATE = "screen_state_key"
    }
}
