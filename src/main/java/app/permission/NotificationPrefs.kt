package app.permission

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * [NotificationPrefs] - DataStore utility for tracking and persisting notification permission prompts.
 *
 * Responsibilities:
 * 1. Persist and expose whether the notification permission prompt is marked as not to be shown again.
 * 2. Provide a Flow for UI consumers to observe permission prompt state.
 */
class NotificationPrefs(context: Context) {

    private val appContext = context

    /**
     * This string is the key stored on disk. Renaming it makes existing installs read the flag as
     * absent, which means false.
     */
    private val WILL_NOT_SHOW = booleanPreferencesKey("is_post_notification_permission_willNotShow")

    /**
     * Flow that emits true once the notification permission prompt is marked as not to be shown again.
     */
    val willNotShow: Flow<Boolean> = dataStoreOf(context).data.map { preferences ->
        preferences[WILL_NOT_SHOW] ?: false
    }

    /**
     * Marks the notification permission prompt as not to be shown again.
     */
    suspend fun markWillNotShow() {
        // The only write sets true, and no code here resets the flag to false. Repeated calls
        // leave it true.
        dataStoreOf(appContext).edit { preferences ->
            preferences[WILL_NOT_SHOW] = true
        }
    }
}
