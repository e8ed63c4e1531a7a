/*
 * Keeps the list of supported chat apps and the subset marked selected, exposed to a UI as
 * read-only StateFlows. The three collectors started in init keep these in sync. Package names
 * stored in packagesRepository go through buildAppList into apps, each new apps value is filtered
 * into selectedApps, and loading follows userStateRepo. movePackage and selectApp only write to
 * packagesRepository, so the lists change once it emits again.
 */
package app.autodelete.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat3.ChatApp
import app.chat3.ChatApplication
import app.chatui.ChatAppHelper
import app.data.ItemReader
import app.data.ItemStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ChatAppsViewModel(
    private val chatAppUtils: ChatAppHelper,
    private val userStateRepo: ItemStore,
    private val packagesRepository: ItemReader,
) : ViewModel() {
    private val loadingFlow = MutableStateFlow(true)
    val loading = loadingFlow.asStateFlow()

    private val appsFlow = MutableStateFlow<List<ChatApplication>>(emptyList())
    val apps = appsFlow.asStateFlow()

    private val selectedFlow = MutableStateFlow<List<ChatApplication>>(emptyList())
    val selectedApps = selectedFlow.asStateFlow()

    init {
        observeLoadingState()
        observePackageNames()
        observeSelectedApps()
    }

    fun movePackage(fromPack: String, toPack: String) {
        viewModelScope.launch { packagesRepository.rename(fromPack, toPack) }
    }

    fun selectApp(chatApplication: ChatApplication) {
        viewModelScope.launch(Dispatchers.IO) {
            packagesRepository.remove(chatApplication.chatAppPackage.packageName)
        }
    }

    private fun observePackageNames() {
        viewModelScope.launch(Dispatchers.IO) {
            // collectLatest drops an unfinished rebuild when newer package names arrive, and the
            // order of packageNames becomes the order of the selected apps.
            packagesRepository.observeCount().collectLatest { packageNames ->
                val chatApps = ChatApp.all().toTypedArray()
                appsFlow.value = buildAppList(
                    chatApps,
                    packageNames,
                )
            }
        }
    }

    fun buildAppList(
        supportedChatApps: Array<ChatApp>,
        selectedPackages: Array<String>
    ): List<ChatApplication> {
        // turn enums of apps into full display class, with name and selection
        val chatApplications = supportedChatApps.map {
            // When nothing is stored, the reordering loop below does not run, so WhatsApp is
            // selected but keeps its place in ChatApp.all order.
            ChatApplication(
                chatAppPackage = it,
                appName = chatAppUtils.getStringById(it.labelRes),
                // with nothing stored yet, WhatsApp is selected by default
                isSelected = if (selectedPackages.isEmpty()) it == ChatApp.WhatsApp else selectedPackages.contains(it.packageName),
                isSbnWithTag = chatAppUtils.isNonChatPackage(it.packageName),
            )
        }.toMutableList()

        // bump up the selected ones to the top, keeping their stored order
        for ((position, selectedPackage) in selectedPackages.withIndex()) {
            // This throws NoSuchElementException if a stored name matches no supported app. For
            // example, apps [A, B, C] with stored [C, A] become [C, A, B]: C moves to index 0, and
            // A is then already at index 1.
            val selectedApp = chatApplications.first { it.chatAppPackage.packageName == selectedPackage }
            chatApplications.add(position, chatApplications.removeAt(chatApplications.indexOf(selectedApp)))
        }
        return chatApplications.toList()
    }
    
    private fun observeLoadingState() {
        viewModelScope.launch (Dispatchers.IO){
            userStateRepo.observeFavorites().collectLatest { loadingFlow.value = it }
        }
    }
    
    private fun observeSelectedApps() {
        viewModelScope.launch (Dispatchers.IO){
            // Since appsFlow starts empty, selectedApps stays empty until the first list is built.
            appsFlow.collectLatest {
                selectedFlow.value = it.filter { it.isSelected }
            }
        }
    }
}
