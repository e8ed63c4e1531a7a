/*
 * Exposes a separate preferences DataStore with its own file, apart from the general store. A
 * corrupted file is swapped for empty preferences, and no migration fills it.
 */
package app.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore

private val Context.generalDataStoreFromPrefs: DataStore<Preferences> by preferencesDataStore(
    name = "general_datastore_from_prefs",
    corruptionHandler = ReplaceFileCorruptionHandler(
        produceNewData = { emptyPreferences() }
    )
)

/**
 * Each call gives back the delegate's single instance.
 */
fun Context.generalPrefsStore(): DataStore<Preferences> {
    return generalDataStoreFromPrefs
}
