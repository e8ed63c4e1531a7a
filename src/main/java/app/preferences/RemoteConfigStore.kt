/*
 * Exposes the DataStore that holds copied remote config values, which InterstitialSettings writes
 * and reads through its flows. A corrupted file is replaced by empty preferences, so those flows
 * then fall back to their defaults.
 */
package app.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore

private val Context.remoteConfigDatastore: DataStore<Preferences> by preferencesDataStore(
    name = "remote_config_datastore",
    corruptionHandler = ReplaceFileCorruptionHandler(
        produceNewData = { emptyPreferences() }
    )
)

fun Context.remoteConfigStore(): DataStore<Preferences> {
    return remoteConfigDatastore
}
