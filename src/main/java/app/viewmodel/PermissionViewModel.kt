/*
 * Exposes two UI flags, denied and progress, as LiveData, and switches the SDK on or off from a
 * chosen app state. checkPermission either raises denied or goes straight to handleState(ON).
 * handleState saves the state, syncs the store, and then enables or disables the SDK off the
 * caller's thread. markStart and onDialogDismissed share startTime, so markStart must run first
 * for the 400 ms check to mean anything.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat3.AppState
import app.chatui.AppIntentHelper
import app.sdk.WeplanSdkHelper
import com.taldelia.nobluetick.core.shared.data.dataSource.GeneralDataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Coordinates “All permissions” flow, user feedback, and ON/OFF app toggle.
 */
class PermissionViewModel(
    private val generalDataStore: GeneralDataStore,
    private val weplanUtils: WeplanSdkHelper,
    private val menuActions: AppIntentHelper,
) : ViewModel() {

    // ─── LiveData ───
    private val _denied = MutableLiveData<Boolean>()
    val denied: LiveData<Boolean> = _denied

    private val _progress = MutableLiveData<Boolean>()
    val progress: LiveData<Boolean> = _progress

    /**
     * Stays 0 until markStart runs; a dismissal before that gives a diff equal to the current
     * epoch millis, far above 400, so settings never open.
     */
    private var startTime: Long = 0

    /* ------------------------------------------------------------------ */
    /* Public API                                                          */
    /* ------------------------------------------------------------------ */

    /** Records the start time used by [onDialogDismissed]. */
    fun markStart() {
        startTime = System.currentTimeMillis()
    }

    /** Opens the app settings when called within 400 ms of [markStart]. */
    fun onDialogDismissed() {
        // Example: markStart at 1000 and dismissal at 1300 gives a diff of 300, under 400, so
        // settings open; a dismissal at 1500 gives 500 and does nothing.
        val diff = System.currentTimeMillis() - startTime
        logLazy { "TIME DIFF: $diff" }

        if (diff < 400) {
            menuActions.openAppSettings()
        }
    }

    fun checkPermission() {
        val granted = weplanUtils.hasAllPermissions()
        logLazy { "is granted? $granted"}

        if (granted) {
            _progress.value = true
            handleState(AppState.ON)
        } else {
            _denied.value = true
        }
    }

    fun handleState(state: AppState) {
        // LiveData.value must be set on the main thread, so handleState and checkPermission must
        // be called from it.
        _progress.value = true
        viewModelScope.launch(Dispatchers.IO) {
            // The state is saved and synced before the SDK is touched, so the stored value is
            // written even if enable or disable fails.
            generalDataStore.saveAppState(state)
            generalDataStore.sync()
            when (state) {
                // ON hops to Main and waits 1000 ms before enabling, while every other state
                // disables at once on IO.
                AppState.ON -> withContext(Dispatchers.Main) {
                    delay(1000)
                    weplanUtils.enable()
                }
                else -> weplanUtils.disable()
            }
        }
    }

    fun hideProgress() {
        _progress.value = false
    }

    fun hideDenied() {
        _denied.value = false
    }

    // Logging is disabled; the message is never built.
    private fun logLazy(message: () -> String) {}
}
