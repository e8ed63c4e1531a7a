package app.autodelete.datastore

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import app.autodelete.model.SelectedPacksForNotification
import app.notifications.CustomNotificationState
import app.receivedstate.getReceivedNotificationStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The custom "received message" filters, kept beside the rule in [getReceivedNotificationStore]:
 * the selected apps (in the order they were added) and the sender and message filters, written as
 * the pinned (included) and favourite (excluded) words.
 */
class CustomCriteriaDataStore(private val context: Context) {

    private val packsKey = stringPreferencesKey("custom_criteria_packs")
    private val senderFilterKey = stringSetPreferencesKey("custom_criteria_sender_filter")
    private val messagesFilterKey = stringSetPreferencesKey("custom_criteria_messages_filter")
    // The screen's included words are the sender filter, its excluded words the message filter,
    // which keeps a message holding one of them from being notified (NotificationDecider).
    private val pinnedKey = senderFilterKey
    private val favoriteKey = messagesFilterKey

    private val data get() = context.getReceivedNotificationStore().data

    fun allPacks(): Flow<List<String>> = data.map { SelectedPacksForNotification.parse(it[packsKey] ?: "") }

    /** Most recently added first. */
    fun recentPacks(): Flow<List<String>> = allPacks().map { it.reversed() }

    fun pinnedPacks(): Flow<List<String>> = data.map { it[pinnedKey]?.toList() ?: emptyList() }

    fun favoritePacks(): Flow<List<String>> = data.map { it[favoriteKey]?.toList() ?: emptyList() }

    fun customNotificationState(): Flow<CustomNotificationState> = data.map { prefs ->
        CustomNotificationState(
            senderFilter = prefs[senderFilterKey]?.toList() ?: emptyList<String>(),
            messagesFilter = prefs[messagesFilterKey]?.toList() ?: emptyList<String>(),
            packsFilter = SelectedPacksForNotification(SelectedPacksForNotification.parse(prefs[packsKey] ?: ""))
        )
    }

    suspend fun addPack(pack: String) {
        context.getReceivedNotificationStore().edit { prefs ->
            val packs = SelectedPacksForNotification.parse(prefs[packsKey] ?: "")
            if (!packs.contains(pack)) {
                prefs[packsKey] = SelectedPacksForNotification(packs + pack).joinPackNames()
            }
        }
    }

    /** Also drops the app from the pinned and favourite sets. */
    suspend fun removePack(pack: String) {
        context.getReceivedNotificationStore().edit { prefs ->
            val packs = SelectedPacksForNotification.parse(prefs[packsKey] ?: "")
            prefs[packsKey] = SelectedPacksForNotification(packs - pack).joinPackNames()
            prefs[pinnedKey] = (prefs[pinnedKey] ?: emptySet()) - pack
            prefs[favoriteKey] = (prefs[favoriteKey] ?: emptySet()) - pack
        }
    }

    suspend fun pinPack(pack: String) {
        context.getReceivedNotificationStore().edit { it[pinnedKey] = (it[pinnedKey] ?: emptySet()) + pack }
    }

    suspend fun unpinPack(pack: String) {
        context.getReceivedNotificationStore().edit { it[pinnedKey] = (it[pinnedKey] ?: emptySet()) - pack }
    }

    suspend fun favoritePack(pack: String) {
        context.getReceivedNotificationStore().edit { it[favoriteKey] = (it[favoriteKey] ?: emptySet()) + pack }
    }

    suspend fun unfavoritePack(pack: String) {
        context.getReceivedNotificationStore().edit { it[favoriteKey] = (it[favoriteKey] ?: emptySet()) - pack }
    }
}
