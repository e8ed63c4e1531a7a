package app.lock

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Reads and writes the app lock flags. Both flows map the same DataStore, so any edit to that
 * store makes both of them emit again.
 */
class LockPreferences(
    private val context: Context
) {
    // Use Preferences Key for preferences to access preferences with respect to key mapping from Preferences DataStore.
    private val showLockedMessagesKey = booleanPreferencesKey(name = "show_locked_messages_key")

    private val showWelcomeDialogKey = booleanPreferencesKey(name = "is_show_welcome_dialog_key")

    /**
     * Emits whether locked messages should be shown.
     *
     * Emits false while the preference has not been set.
     */
    val showLockedMessagesFlow: Flow<Boolean> = context.getAppLockDataStore().data.map { preferences ->
        preferences[showLockedMessagesKey] ?: false
    }

    /**
     * Emits whether the welcome dialog should be shown.
     *
     * Emits true while the preference has not been set.
     */
    val showWelcomeDialogFlow: Flow<Boolean> = context.getAppLockDataStore().data.map { preferences ->
        preferences[showWelcomeDialogKey] ?: true
    }

    /**
     * Sets the show-locked-messages preference to false.
     */
    suspend fun disableShowLockedMessages() {
        // The edit is one atomic write. After it completes, showLockedMessagesFlow emits false.
        context.getAppLockDataStore().edit { it[showLockedMessagesKey] = false }
    }
}
