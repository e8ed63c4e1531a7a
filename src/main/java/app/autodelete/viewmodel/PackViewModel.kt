/*
 * Exposes a pack data store to the UI as LiveData streams and forwards pack edits to it. Reads are
 * repository flows turned into LiveData tied to the ViewModel's scope. Writes each launch a
 * coroutine on the IO dispatcher, and the store's flows then carry the change back to observers.
 */
package app.autodelete.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import app.autodelete.datastore.CustomCriteriaDataStore
import app.chat3.ChatApp

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PackViewModel(private val repository: CustomCriteriaDataStore) : ViewModel() {
    /**
     * The flow is collected only while this LiveData has active observers, and passing the scope's
     * context ends collection when the ViewModel is cleared.
     */
    val pinnedPacks = repository.pinnedPacks().asLiveData(viewModelScope.coroutineContext)
    val recentPacks = repository.recentPacks().asLiveData(viewModelScope.coroutineContext)
    val allPacks = repository.allPacks().asLiveData(viewModelScope.coroutineContext)
    /**
     * Built once on first read from the ChatApp enum and never rebuilt, so it does not follow
     * repository changes.
     */
    val packList by lazy{buildPackList()}
    val favoritePacks = repository.favoritePacks().asLiveData(viewModelScope.coroutineContext)

    companion object{
        // One entry per known chat app, in enum order
        private fun buildPackList(): List<String>{
            return ChatApp.values().map{it.packageName()}
        }
    }

    public fun addPack(pack: String){
        // The write runs on the IO dispatcher and is cancelled if the ViewModel is cleared first;
        // the caller gets no completion signal.
        viewModelScope.launch(Dispatchers.IO){
            repository.addPack(pack)
        }
    }

    public fun removePack(it: String){
        viewModelScope.launch(Dispatchers.IO){
            repository.removePack(it)
        }
    }

    public fun pinPack(pack: String){
        viewModelScope.launch(Dispatchers.IO){
            repository.pinPack(pack)
        }
    }

    public fun unpinPack(it: String){
        viewModelScope.launch(Dispatchers.IO){
            repository.unpinPack(it)
        }
    }

    public fun favoritePack(values: String): Job{
        // Unlike the other writes, this returns the Job so a caller can join it before relying on
        // favoritePacks, or cancel it.
        return viewModelScope.launch(Dispatchers.IO){
            repository.favoritePack(values)
        }
    }

    public fun unfavoritePack(values: String): Job{
        return viewModelScope.launch(Dispatchers.IO){
            repository.unfavoritePack(values)
        }
    }


}
