package app.preferences

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * General settings kept in the "general_datastore_from_prefs" file ([generalPrefsStore]).
 *
 * The pro flag lives here, under [proKey]: GeneralDataStore.setPro writes it, and enabledFlow,
 * loadingFlow and unlimitedFlow (and the theme gate read by ThemeDataStore) all read it.
 */
class GeneralDataStore2(private val context: Context) {

    companion object {
        /** The one pro flag; see the class comment. */
        val proKey = booleanPreferencesKey("is_pro")

        /** Written by setListenerConnected; GeneralDataStore.notificationAccessFlow reads it too. */
        val listenerConnectedKey = booleanPreferencesKey("listener_connected")
    }

    private val openCountKey = intPreferencesKey("app_open_count")
    private val pageCountKey = intPreferencesKey("page_count")
    private val retryCountKey = intPreferencesKey("listener_retry_count")
    private val lastResumedKey = longPreferencesKey("last_resumed_time")
    private val showAutoStartDialogKey = booleanPreferencesKey("show_auto_start_dialog")
    private val storageStateKey = booleanPreferencesKey("storage_permission_state")
    private val chatHeadKey = booleanPreferencesKey("chat_head_activated")
    private val bubblesKey = booleanPreferencesKey("bubbles_enabled")

    private val data get() = context.generalPrefsStore().data

    /**
     * Runs once per app start: counts the open and, on the very first start, records the time
     * the onboarding reminder is measured from.
     */
    suspend fun initialize() {
        context.generalPrefsStore().edit { prefs ->
            prefs[openCountKey] = (prefs[openCountKey] ?: 0) + 1
            if (prefs[lastResumedKey] == null) prefs[lastResumedKey] = System.currentTimeMillis()
        }
    }

    /**
     * Each disconnect counts as one more rebind retry; retryCountFlow drives the auto-start
     * dialog.
     */
    suspend fun setListenerConnected(connected: Boolean) {
        context.generalPrefsStore().edit { prefs ->
            prefs[listenerConnectedKey] = connected
            if (!connected) prefs[retryCountKey] = (prefs[retryCountKey] ?: 0) + 1
        }
    }

    /** Waits until the stored settings have been read. */
    suspend fun refresh() {
        data.first()
    }

    fun isChatHeadActivated(): Flow<Boolean> = data.map { it[chatHeadKey] ?: false }

    /** The drawer's chat-head switch writes this. */
    suspend fun setChatHeadActivated(activated: Boolean) {
        context.generalPrefsStore().edit { it[chatHeadKey] = activated }
    }

    fun getBubblesEnabled(): Flow<Boolean> = data.map { it[bubblesKey] ?: false }

    fun enabledFlow(): Flow<Boolean> = proFlow()

    fun loadingFlow(): Flow<Boolean> = proFlow()

    fun unlimitedFlow(): Flow<Boolean> = proFlow()

    private fun proFlow(): Flow<Boolean> = data.map { it[proKey] ?: false }

    fun pageCountFlow(): Flow<Int> = data.map { it[pageCountKey] ?: 0 }

    fun openCountFlow(): Flow<Int> = data.map { it[openCountKey] ?: 0 }

    fun retryCountFlow(): Flow<Int> = data.map { it[retryCountKey] ?: 0 }

    fun showDialogFlow(): Flow<Boolean> = data.map { it[showAutoStartDialogKey] ?: true }

    suspend fun setShowAutoStartDialog(show: Boolean) {
        context.generalPrefsStore().edit { it[showAutoStartDialogKey] = show }
    }

    fun lastResumedFlow(): Flow<Long> = data.map { it[lastResumedKey] ?: 0L }

    fun hasPermissionFlow(): Flow<Boolean> = data.map { it[storageStateKey] ?: false }

    suspend fun saveStorageState(granted: Boolean) {
        context.generalPrefsStore().edit { it[storageStateKey] = granted }
    }
}
