package app.settings2

import android.content.Context
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * Extension property for Context to access statusesDataStore.
 */
val Context.statusesDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "whats_app_statuses_ds",
    corruptionHandler = ReplaceFileCorruptionHandler { handleCorruption(it) }
)

/**
 * Returns the data store object construct from the given [Context].
 *
 * @param context used to construct [DataStore] from.
 * @return [DataStore] object.
 * @see [statusesDataStore].
 */
@JvmName("torteTraDataStoreOf")
fun getStatusesDataStore(context: Context): DataStore<Preferences> {
    // The delegate creates one DataStore per process for this file name, so every caller shares it
    // rather than opening the same file twice.
    return context.statusesDataStore
}

/**
 * Handles the given [CorruptionException] by replacing the corrupted
 * data with empty [Preferences].
 *
 * @param exception the detected corruption.
 * @return empty [Preferences] for DataStore.
 */
private fun handleCorruption(exception: CorruptionException): Preferences {
    // The unreadable contents are discarded, so all stored values are lost and reads continue from
    // an empty store instead of failing.
    return emptyPreferences()
}
