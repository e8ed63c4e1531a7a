/*
 * Mirrors the stored lock setting into a read-only StateFlow for the UI. The init block starts
 * collecting showLockedMessagesFlow in viewModelScope, and each emitted value replaces
 * mutableLocked, which reads false until the first emission arrives.
 */
package app.lock2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.lock.LockPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AppLockViewModel(
    private val appLockDatastore: LockPreferences
) : ViewModel() {

    private val mutableLocked = MutableStateFlow(false)
    val locked: StateFlow<Boolean> = mutableLocked.asStateFlow()

    init {
        observeDatastore()
    }

    /**
     * Each call launches another collector, cancelled with the ViewModel.
     */
    fun observeDatastore() {
        viewModelScope.launch {
            appLockDatastore.showLockedMessagesFlow.collectLatest { isLocked ->
                mutableLocked.update { isLocked }
            }
        }
    }
}
