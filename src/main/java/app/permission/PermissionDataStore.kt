/*
 * Backs a single preferences DataStore named permissions_datastore; the extension is private, so
 * other files reach it through dataStoreOf, which NotificationPrefs uses for reading and editing.
 */
package app.permission

import android.content.Context
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * Lazily created DataStore for permission-related preferences.
 * A corrupted file is replaced with empty preferences.
 */
private val Context.permissionDatastore by preferencesDataStore(
    name = "permissions_datastore",
    corruptionHandler = ReplaceFileCorruptionHandler { createEmptyPreferences(it) }
)

// convenience accessor
fun dataStoreOf(context: Context): DataStore<Preferences> = context.permissionDatastore

/**
 * The exception is ignored, so after recovery every stored flag, such as willNotShow, reads back
 * as its default false.
 */
private fun createEmptyPreferences(it: CorruptionException) = emptyPreferences()
