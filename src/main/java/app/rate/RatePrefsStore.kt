/*
 * Holds the preferences DataStore for rate-request data behind a Context extension delegate, which
 * keeps one instance per process for that file name.
 */
package app.rate

import android.content.Context
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore

abstract class RatePrefsStore {
    companion object {
        private val Context.rateRequestDataStore: DataStore<Preferences> by preferencesDataStore(
            name = "rate_request_data_store",
            corruptionHandler = ReplaceFileCorruptionHandler { handleCorruption(it) }
        )

        fun getDataStore(context: Context): DataStore<Preferences> {
            return context.rateRequestDataStore
        }

        /**
         * A corrupt file is replaced by empty preferences, so every RatePreferences read falls
         * back to its default.
         */
        private fun handleCorruption(exception: CorruptionException): Preferences {
            return emptyPreferences()
        }
    }
}
