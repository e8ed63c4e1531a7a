/*
 * Holds a dialog-visibility flag that only the injected gate can set to true, through a callback
 * it is given at construction. The UI observes dialogVisible and clears it with hideDialog.
 * clearStore runs the data store's sync on the IO dispatcher inside viewModelScope, so that work
 * ends when the ViewModel is cleared.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.sdk.ReviewPromptGate
import com.taldelia.nobluetick.core.shared.data.dataSource.GeneralDataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Shows a dialog once the decider requests it.
 */
class DialogViewModel(
    private val weplanDialogRequestDecider: ReviewPromptGate,
    private val generalDataStore: GeneralDataStore,
) : ViewModel() {

    private val _dialogVisible = MutableStateFlow(false)
    val dialogVisible: StateFlow<Boolean> = _dialogVisible.asStateFlow()

    init {
        // The gate gets viewModelScope, so any work it launches stops with this ViewModel, and
        // showDialog stays private so this callback is the only way the flag turns on.
        weplanDialogRequestDecider.checkAndShow(viewModelScope) { showDialog() }
    }

    fun hideDialog() {
        _dialogVisible.value = false
    }

    private fun showDialog() {
        _dialogVisible.value = true
    }

    fun clearStore() {
        viewModelScope.launch(Dispatchers.IO) {
            generalDataStore.sync()
        }
    }
}
