/*
 * Shows the voice-note list screen and runs the system folder picker through which the app gets
 * access to the notes. It collects the folders, load state and search flag from the Koin-provided
 * view model, and the `when` on the load state chooses list, empty or error content. From the
 * error content, a pick first tries to open the picker at a preferred location. When that location
 * is null, a confirmation dialog is raised through local state, and its OK opens the picker with
 * no start location. A picker result of RESULT_OK hands the returned URI to the view model; any
 * other result only shows a toast.
 */
package app.voicenote

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.SnackbarDuration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.launch
import app.mail.FeedbackMailer
import app.media.state.MediaState
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import app.ui.events.SnackBarAction
import app.ui.events.SnackBarEvent
import app.ui.events.SnackBarEventChannel
import app.voicenotes.storage.VoiceNotesPermissionHelper
import app.resources.StringResources
import app.chat3.UiText
import app.util.AppUtils.showToast
import voicenotes.VoiceNotesViewModel

@Composable
fun VoiceNoteListUi() {
    val viewModel = koinViewModel<VoiceNotesViewModel>()

    // Folder list used by the list branch; an empty list in the Loaded or Ready state shows the
    // no-notes content instead of an empty column.
    val voicenotes by viewModel.folders.collectAsStateWithLifecycle()
    val notesState by viewModel.notesState.collectAsStateWithLifecycle()
    // Plain remember, not rememberSaveable, so an open confirmation dialog does not survive
    // activity recreation.
    var showSearchForVoiceNotesDialog by remember { mutableStateOf(false) }

    val localContext = LocalContext.current
    val isSearching by viewModel.isSearching.collectAsStateWithLifecycle()
    val scope = rememberCoroutineScope()

    val feedbackMailer = koinInject<FeedbackMailer>()

    val searchForVoicenotesContract =
        ActivityResultContracts.StartActivityForResult()
    // The callback runs when the picker activity returns; both launchPicker and onPickResult go
    // through this one launcher.
    val searchForVoicenotesLauncher = rememberLauncherForActivityResult(
        searchForVoicenotesContract
    ) { activityResult ->
        if (activityResult.resultCode != Activity.RESULT_OK) {
            showToast(
                localContext,
                StringResources.folderSelectionCancelled
            )
            return@rememberLauncherForActivityResult
        }

        val intent = activityResult.data // Get the intent from the activity result
        // Both the result intent and its data URI may be null; the null is passed on to the view
        // model as is.
        val uri = intent?.data
        viewModel.onFolderSelected(uri)
    }

    fun launchPicker() {
        searchForVoicenotesLauncher.launch(VoiceNotesPermissionHelper.createTreeIntent(null))
        // Clearing the flag makes the next recomposition drop the dialog once the picker has been
        // launched.
        showSearchForVoiceNotesDialog = false
    }

    // Opens the folder picker at the known voice notes folder; asks first when that folder can't be resolved.
    fun onPickResult() {
        val uri = VoiceNotesPermissionHelper.PREFERRED_DOCUMENT_URI
        if (uri == null) {
            showSearchForVoiceNotesDialog = true
            return
        }

        try {
            // Only this launch is guarded. A thrown exception becomes a long snackbar whose Report
            // action mails the exception text, with device info, through the injected mailer.
            searchForVoicenotesLauncher.launch(VoiceNotesPermissionHelper.createTreeIntent(uri))
        } catch (e: Exception) {
            scope.launch {
                SnackBarEventChannel.sendEvent(
                    SnackBarEvent(
                        message = UiText.StringResource(StringResources.voiceNotesSearchFailed),
                        duration = SnackbarDuration.Long,
                        action = SnackBarAction(
                            name = UiText.StringResource(StringResources.reportAction),
                            action = {
                                feedbackMailer.sendEmail(
                                    UiText.DynamicString("Error searching for voice notes: $e"),
                                    includeDeviceInfo = true
                                )
                            }
                        )
                    )
                )
            }
        }
    }

    if (showSearchForVoiceNotesDialog) {
        AskSearchForVoiceNotesDialog(
            onDismiss = { showSearchForVoiceNotesDialog = false },
            onOk = ::launchPicker
        )
    }

    // Loaded and Ready share the same content, and NoAccess is the only branch that offers the
    // folder picker.
    when (notesState) {
        MediaState.Loaded,
        MediaState.Ready -> {
            if (voicenotes.isEmpty()) {
                CenteredContent(VoiceNoteListSingletons.NoVoiceNotesLambda)
            } else {
                DataLazyColumn(
                    list = voicenotes,
                    loadingState = { notesState },
                    isSearching = isSearching,
                    onRequestNewData = { reloadVoiceNotes(viewModel) },
                    onRefresh = viewModel::loadInitialData
                )
            }
        }

        MediaState.NoAccess -> {
            ErrorContent(
                errMsg = stringResource(StringResources.voiceNotesErrorMessage),
                onSearchForVoicenotes = ::onPickResult
            )
        }

        MediaState.Empty -> {
            CenteredContent(VoiceNoteListSingletons.EmptyStateLambda)
        }
    }
}

/**
 * Keeps the onRequestNewData lambda a single named call into refresh.
 */
private fun reloadVoiceNotes(viewModel: VoiceNotesViewModel) {
    viewModel.refresh()
}
