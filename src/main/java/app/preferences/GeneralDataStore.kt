/*
 * Exposes one preferences DataStore named general_data_store. A corrupted file is replaced by
 * empty preferences, and with no migration the store starts empty.
 */
package app.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore

private val Context.generalDataStoreInstance: DataStore<Preferences> by preferencesDataStore(
    name = "general_data_store",
    corruptionHandler = ReplaceFileCorruptionHandler(
        produceNewData = { emptyPreferences() }
    )
)

/**
 * Returns the one instance the delegate holds, never a new store.
 */
fun Context.generalDataStore(): DataStore<Preferences> {
    return generalDataStoreInstance
}
