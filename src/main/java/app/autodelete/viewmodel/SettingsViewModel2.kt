/*
 * Bridges a CriteriaDataStore to the UI. Store flows reach observers as LiveData, and setter calls
 * are forwarded on the IO dispatcher; the resulting store updates flow back into the same
 * LiveData.
 */
package app.autodelete.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.autodelete.model.NotificationState
import app.receivedstate.CriteriaDataStore

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SettingsViewModel2(private val settings: CriteriaDataStore) : ViewModel() {
    /**
     * Filled only by the init collector, which runs off the main thread, hence postValue.
     */
    val stateLiveData = MutableLiveData<Boolean>()
    val currentState = settings.currentState().asLiveData(viewModelScope.coroutineContext)

    init {
        // Mirror every state emitted by the data store into stateLiveData
        viewModelScope.launch(Dispatchers.IO){
            settings.state().collectLatest{
                // postValue coalesces rapid updates, so observers may see only the latest of
                // several quick emissions.
                stateLiveData.postValue(it)
            }
        }
    }

    fun setEnabled(enabled: Boolean){
        viewModelScope.launch(Dispatchers.IO){
            settings.setEnabled(enabled)
        }
    }

    fun setState(currentState: NotificationState){
        viewModelScope.launch(Dispatchers.IO){
            settings.setState(currentState)
        }
    }

}
