/*
 * Keeps an ordered list of chat app package names as one comma-joined string in a DataStore
 * preferences entry, and exposes it as flows of tab items and of name arrays. PackageItemsFlow and
 * PackageNamesFlow parse each Preferences value through storedPackages. buildItems then puts a
 * default tab first and labels each name with its app name. packageItems filters those tabs by the
 * all-packs setting from GeneralDataStore. Writes edit the same key: addPackage toggles one name,
 * and movePackage passes two names' indexes to swapItems.
 */
package app.preferences

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.chat3.ChatApp
import app.chatui.ChatAppHelper
import app.data.ItemReader
import messages.ChatAppTabItem
import app.util.firstItem
import app.util.CommonUtils.swapItems
import com.taldelia.nobluetick.core.shared.data.dataSource.GeneralDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

class PackageListRepository(
    private val context: Context,
    private val chatAppUtils: ChatAppHelper,
    generalDataStore: GeneralDataStore,
) : ItemReader {

    /**
     * Callers get packageItems, so a change to either the stored list or the all-packs setting
     * yields a fresh tab list.
     */
    override fun observeItems(): Flow<List<ChatAppTabItem>> = packageItems

    override fun observeCount(): Flow<Array<String>> = getDistinctPackages()

    /**
     * addPackage toggles membership: a stored id is dropped and an unknown one is appended.
     */
    override suspend fun remove(id: String) = addPackage(id)

    override suspend fun rename(id: String, name: String) = movePackage(id, name)

    private val packagesKey = stringPreferencesKey("PACKAGES_LIST_KEY")
    /**
     * The same separator joins names for storage, splits them back, and joins them for the
     * comparison in getDistinctPackages.
     */
    private val separator = ","

    // Emit only when the joined package list actually changes
    fun getDistinctPackages() = PackageNamesFlow(context.chatAppsSelectionStore().data, this)
        .distinctUntilChanged { old, updated -> old.joinToString(separator) == updated.joinToString(separator) }

    /**
     * Emits a new list for every preferences emission, even when the stored names are unchanged.
     */
    private val rawPackages: Flow<List<ChatAppTabItem>> = PackageItemsFlow(context.chatAppsSelectionStore().data, this)

    // When the toggle is off, drop the "all packs" entry
    val packageItems: Flow<List<ChatAppTabItem>> = rawPackages.combine(generalDataStore.allPacksEnabled()) { packages, allPacksToggle ->
        if (allPacksToggle) {
            // combine waits for one value from each flow, then recomputes whenever either emits.
            packages
        } else {
            packages.filterNot { it.requestPackageName == "ALL_PACKS_REQUESTED" }
        }
    }

    /**
     * The default ChatAppTabItem() always comes first, so for names [x, y] the result has three
     * items.
     */
    private fun buildItems(packageNames: List<String>): List<ChatAppTabItem> {
        val mutableList = mutableListOf<ChatAppTabItem>(ChatAppTabItem())
        mutableList.addAll(packageNames.map { packageName -> ChatAppTabItem(packageName, chatAppUtils.getAppName(packageName)) })
        val items = mutableList.toList()
        ChatApp.entries.toList()
        return items
    }

    /**
     * The stored names: WhatsApp when nothing is stored, none for an empty value. Each name is
     * trimmed after splitting, so "a, b" reads as [a, b].
     */
    private fun storedPackages(preferences: Preferences): List<String> {
        val packString = preferences[packagesKey] ?: ChatApp.WhatsApp.packageName
        return if (packString.isNotEmpty()) packString.split(separator).map { it.trim() } else listOf()
    }

    /**
     * With "a,b" stored, addPackage("c") writes "a,b,c" and addPackage("b") writes "a".
     */
    suspend fun addPackage(packageName: String) {
        context.chatAppsSelectionStore().edit { selectedPackages ->
            val currentPacks = storedPackages(selectedPackages).toMutableList()
            if (!currentPacks.contains(packageName))
                currentPacks += packageName
            else
                currentPacks -= packageName
            val packageString = if (!currentPacks.isNullOrEmpty()) {
                currentPacks.joinToString(separator)
            } else null
            // An emptied list gives null here, so nothing is written and the previous string stays
            // stored.
            packageString?.let { pStr -> selectedPackages[packagesKey] = pStr }
        }
    }

    class PackageItemsFlow<T>(private val upstream: Flow<T>, private val repository: PackageListRepository) : Flow<List<ChatAppTabItem>> {
        override suspend fun collect(collector: FlowCollector<List<ChatAppTabItem>>) {
            return upstream.collect { value ->
                val list = repository.buildItems(repository.storedPackages(value as Preferences))
                collector.emit(list)
            }
        }
    }

    suspend fun movePackage(fromPackage: String, toPackage: String) {
        // Reads the current order once, from the first value of getDistinctPackages, and the edit
        // below replaces the whole string.
        val currentPacks = getDistinctPackages().firstItem().toMutableList()
        // With fewer than two names there is nothing to reorder.
        if (currentPacks.size <= 1) return
        val indexFrom = currentPacks.indexOf(fromPackage)
        val indexTo = currentPacks.indexOf(toPackage)
        // Both names must already be stored; otherwise nothing is written.
        if (indexFrom == -1 || indexTo == -1) return
        currentPacks.swapItems(indexFrom, indexTo)
        val packString = currentPacks.joinToString(separator)
        context.chatAppsSelectionStore().edit { it[packagesKey] = packString }
    }

    /**
     * Emits arrays, which compare by identity, so getDistinctPackages compares their joined strings
     * instead.
     */
    class PackageNamesFlow(private val upstream: Flow<Preferences>, private val repository: PackageListRepository) : Flow<Array<String>> {
        /**
         * Each collect starts its own collection of upstream and turns every Preferences value
         * into an array of the stored names.
         */
        override suspend fun collect(collector: FlowCollector<Array<String>>) {
            return upstream.collect { value ->
                collector.emit(repository.storedPackages(value).toTypedArray())
            }
        }
    }
}
