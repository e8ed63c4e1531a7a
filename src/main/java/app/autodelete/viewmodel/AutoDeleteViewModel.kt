/*
 * Backs the auto-delete settings screen by forwarding each user change to AutoDeleteDataStore in
 * its own coroutine on viewModelScope. From construction it collects the stored per-app params and
 * republishes, through resultLiveData, the installed chat apps that still lack an entry. Numeric
 * settings arrive as strings and are parsed here, with -1 used when parsing fails.
 */
package app.autodelete.viewmodel

import android.graphics.drawable.Drawable
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.autodelete.datastore.AutoDeleteDataStore
import app.autodelete.model.AutoDeleteParams
import app.autodelete.model.DisplayChatApp
import app.chat3.ChatApp
import app.chatui.ChatAppHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class AutoDeleteViewModel(
    private val autoDeleteDataStore: AutoDeleteDataStore,
    private val chatAppUtils: ChatAppHelper
) : ViewModel() {

    /**
     * Computed once, on the first handleList call, and kept for the life of this ViewModel, so
     * apps installed later are not offered until a new instance is created.
     */
    private val packList: List<String> by lazy { loadInstalledPacks() }

    val resultLiveData: MutableLiveData<List<DisplayChatApp>> = MutableLiveData()
    val dataFlow = autoDeleteDataStore.dataFlow()
    val settingsFlow = autoDeleteDataStore.paramsFlow()

    init {
        viewModelScope.launch {
            // Runs until viewModelScope is cancelled; every emission rebuilds the published list
            // from scratch.
            autoDeleteDataStore.paramsFlow().collect { list ->
                handleList(list)
            }
        }
    }

    private fun loadInstalledPacks(): List<String> = ChatApp.installedApps().map { it.packageName }

    // Publishes the known apps that have no auto-delete entry yet
    private suspend fun handleList(list: List<AutoDeleteParams>) {
        val addedPackNames = list.map { it.appPackName }
        // For installed packs [a, b, c] and params holding only b, the result is a and c, keeping
        // packList's order.
        resultLiveData.value = packList.filter { !addedPackNames.contains(it) }
            .map { appPackName ->
                DisplayChatApp(
                    packName = appPackName,
                    appName = chatAppUtils.getAppName(appPackName),
                    icon = chatAppUtils.getAppIcon(appPackName)
                )
            }
    }

    fun addPack(pack: String) {
        viewModelScope.launch { autoDeleteDataStore.updatePack(pack, AutoDeleteDataStore.Action.Add) }
    }

    fun removePack(appPackName: String) {
        viewModelScope.launch {
            autoDeleteDataStore.updatePack(
                appPackName,
                AutoDeleteDataStore.Action.Remove
            )
        }
    }

    fun getAppIcon(appPackName: String): Drawable? = chatAppUtils.getAppIcon(appPackName)

    /**
     * Returns the Job so a caller can wait for the write to finish, unlike the per-app setters,
     * which return nothing.
     */
    fun setAutoDeleteEnabled(enabled: Boolean): Job = viewModelScope.launch {
        autoDeleteDataStore.setAutoDeleteEnabled(enabled)
    }

    fun setUnit(unitAsString: String): Job = viewModelScope.launch {
        autoDeleteDataStore.setUnit(unitAsString)
    }

    fun setAutoDeleteForApp(enabled: Boolean, appPackName: String) {
        viewModelScope.launch {
            autoDeleteDataStore.setAutoDeleteForApp(enabled, appPackName)
        }
    }

    fun setPeriodForApp(periodString: String, appPackName: String) {
        viewModelScope.launch {
            autoDeleteDataStore.setPeriodForApp(
                appPackName,
                periodString.parseIntOrDefault()
            )
        }
    }

    fun setPeriod(period: String): Job = viewModelScope.launch {
        autoDeleteDataStore.setPeriod(period.parseIntOrDefault())
    }

    fun setUnitForApp(unitString: String, appPackName: String) {
        viewModelScope.launch { autoDeleteDataStore.setUnitForApp(appPackName, unitString) }
    }

    /**
     * For example, "30" gives 30, while "1.5" or "abc" throw inside toInt and yield the default,
     * -1.
     */
    private fun String.parseIntOrDefault(default: Int = -1): Int {
        return try {
            this.toInt()
        } catch (ex: Exception) {
            default
        }
    }

}
