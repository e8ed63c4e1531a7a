/*
 * Reads and writes two entries of the received-notification DataStore, a NotificationState kept as
 * its enum name and a boolean flag. Several public methods are aliases that return the same mapped
 * flow.
 */
package app.receivedstate

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.autodelete.model.NotificationState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The "received message" rule (Always/Never/Custom) and the flag that also cancels the original
 * notification, kept in [getReceivedNotificationStore].
 */
class CriteriaDataStore(private val context: Context) {

    private val notificationStateKey = stringPreferencesKey("received_notification_state")
    private val enabledKey = booleanPreferencesKey("custom_decision_enabled")

    private val data get() = context.getReceivedNotificationStore().data

    /**
     * A missing key and a stored name that no entry matches both give AlwaysShow, because find
     * returns null and the elvis default takes over.
     */
    fun notificationState(): Flow<NotificationState> = data.map { prefs ->
        NotificationState.entries.find { it.name == prefs[notificationStateKey] }
            ?: NotificationState.AlwaysShow
    }

    fun currentState(): Flow<NotificationState> = notificationState()

    fun getNotificationStateFlow(): Flow<NotificationState> = notificationState()

    fun isCustomDecisionOn(): Flow<Boolean> = data.map { it[enabledKey] ?: false }

    fun state(): Flow<Boolean> = isCustomDecisionOn()

    suspend fun setEnabled(enabled: Boolean) {
        context.getReceivedNotificationStore().edit { it[enabledKey] = enabled }
    }

    /**
     * Only the enum name is stored, so renaming an entry makes earlier values read back as
     * AlwaysShow.
     */
    suspend fun setState(state: NotificationState) {
        context.getReceivedNotificationStore().edit { it[notificationStateKey] = state.name }
    }
}
