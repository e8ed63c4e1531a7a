package app.lock

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * preferencesDataStore() property delegate gives access to Context's preferences data store
 * for the app lock preferences.
 *
 * Don't create multiple instances of the datastore file, otherwise DataStore may throw
 * [IllegalStateException].
 *
 * Corrupted preferences will be replaced with empty preferences.
 */
private val Context.appLockDatastore: DataStore<Preferences> by preferencesDataStore(
    name = "app_lock_datastore",
    corruptionHandler = ReplaceFileCorruptionHandler { emptyPreferences() }
)

/**
 * Get the instance of [DataStore] with type [Preferences]
 */
internal fun Context.getAppLockDataStore(): DataStore<Preferences> {
    // Every caller goes through this one delegate, so all of them share a single DataStore for the
    // file. That avoids the multiple-instance error noted above.
    val appLockDataStoreDelegate = appLockDatastore

    return appLockDataStoreDelegate
}
