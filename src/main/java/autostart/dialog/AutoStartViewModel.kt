/*
 * Decides when the auto-start dialog shows and carries out the user's confirm choice. On creation
 * it checks the stored show flag and whether the permission screen is available. If both hold, it
 * watches the stored retry count and publishes a visible state into SavedStateHandle, which the UI
 * reads through showDialogState. clearShowDialogFlag hides the dialog and persists the flag as
 * false.
 */
package autostart.dialog

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chatui.AppIntentHelper
import app.chatui.UserMessages
import app.preferences.GeneralDataStore2
import app.util.AnalyticsUtils
import app.util.CommonUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.resources.StringResources
import app.chat3.UiText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class AutoStartViewModel(
    private val generalDSFromPrefs: GeneralDataStore2,
    private val autoStartPermissionManager: AutoStartPermissionManager,
    private val menuActions: AppIntentHelper,
    private val savedStateHandle: SavedStateHandle,
) : ViewModel() {
    fun runOnInit(init: () -> String, ) {}

    private val showDialogKey = "show_auto_start_dialog"
    /**
     * Uses the same key as showDialogKey, so writes through savedStateHandle[showDialogKey] reach
     * this flow and are kept across process recreation.
     */
    val showDialogState: StateFlow<ShowAutoStartDialogUICase> =
        savedStateHandle.getStateFlow(
            key = "show_auto_start_dialog",
            initialValue = ShowAutoStartDialogUICase()
        )

    init {
        runOnInit { "init called" }
        collectShowDialogState()
    }

    fun clearShowDialogFlag() {
        // Copies the current saved value, so the brand is kept and only show becomes false.
        savedStateHandle[showDialogKey] =
            savedStateHandle.get<ShowAutoStartDialogUICase>(showDialogKey)
                ?.copy(
                    show = false
                )
        // Saved state hides the dialog at once. The stored flag is written asynchronously and
        // stops the collector from showing the dialog again.
        viewModelScope.launch {
            generalDSFromPrefs.setShowAutoStartDialog(false)
        }
    }

    fun observeLaunchFailures() {
        autoStartPermissionManager.setLaunchFailureListener { e, extra ->
            runOnInit { "failure launching: $e" }
            val firebaseCrashlyticsInstance = FirebaseCrashlytics.getInstance()
            AnalyticsUtils.logException(
                firebaseCrashlyticsInstance,
                e,
                "While launching auto start intent for brand: ${
                    AutoStartPermissionManager.brand()
                }, Extra message: $extra"
            )
            UserMessages.show(UiText.StringRes(StringResources.autoStartLaunchFailed))
            menuActions.openSettings()
        }
        // The listener is set first, so a brand screen that fails to open falls back to the app
        // settings.
        autoStartPermissionManager.launch()
        // Runs straight after launch whatever the outcome, so the dialog is not offered again once
        // the user has confirmed.
        clearShowDialogFlag()
    }

    fun collectShowDialogState() {
        viewModelScope.launch(Dispatchers.IO) {
            // The stored flag is read again on each retry count, so once cleared it stays hidden.
            val showDialog = CommonUtils.firstItemOf(generalDSFromPrefs.showDialogFlow())
            val available = AutoStartPermissionManager.isAvailable()

            // Checked only once. If either condition is false when the ViewModel starts, the retry
            // count is never watched for this instance.
            if (showDialog && available) {
                // collectLatest keeps listening, so the dialog appears once the retry count is 3
                // or more, unless either button has cleared the stored flag since.
                generalDSFromPrefs.retryCountFlow().collectLatest { int: Int ->
                    if (int > 2 && CommonUtils.firstItemOf(generalDSFromPrefs.showDialogFlow()))
                        savedStateHandle[showDialogKey] =
                            ShowAutoStartDialogUICase(
                                true,
                                AutoStartPermissionManager.brand()
                            )
                }

            }
        }
    }
}
