/*
 * Gives each Context access to one shared preferences DataStore for theme selection, stored in the
 * file "theme_selection_ds". If that file is corrupt, it is replaced with empty preferences
 * instead of failing the read.
 */
package app.appearance

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore

val Context.themeSelectionDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "theme_selection_ds",
    corruptionHandler = ReplaceFileCorruptionHandler (
        produceNewData = { emptyPreferences() }
    )
)

/**
 * Returns the same store as the extension property, so callers using either path read and write
 * one shared file.
 */
fun getDataStore(context: Context) : DataStore<Preferences> {
    return context.themeSelectionDataStore
}
