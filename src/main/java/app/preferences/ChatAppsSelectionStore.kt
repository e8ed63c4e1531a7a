/*
 * Exposes one preferences DataStore for chat app selection. Before its first read it runs a
 * migration that copies the entries of an older SharedPreferences file, named by
 * AppUtils.getPrefsName, into the store. A corrupted store file is replaced by empty preferences.
 */
package app.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore
import app.util.AppUtils

private val Context.chatAppsSelectionDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "com.example.nobluetick.proChatApplicationSelectionSaving",
    corruptionHandler = ReplaceFileCorruptionHandler(
        produceNewData = { emptyPreferences() }
    ),
    produceMigrations = { context ->
        // Since we're migrating from SharedPreferences, add a migration based on the
        // SharedPreferences name
        listOf(SharedPreferencesMigration(context, AppUtils.getPrefsName(context, "ChatApplicationSelectionSaving")))
    }
)

/**
 * Every call returns the single instance the delegate created for this file name.
 */
fun Context.chatAppsSelectionStore(): DataStore<Preferences> {
    return chatAppsSelectionDataStore
}
