/*
 * Provides one Preferences DataStore reached through Context, which recovers from a corrupted file
 * by starting empty and copies values from an older SharedPreferences file on first use. Both
 * public accessors return the same delegated instance.
 */
package app.receivedstate

import android.content.Context
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore
import app.util.AppUtils

/**
 * The delegate gives one DataStore per process for this file name. Renaming the file points at a
 * new, empty store.
 */
private val Context.receivedNotificationCriteriaDS: DataStore<Preferences> by preferencesDataStore(
    name = "com.taldelia.nobluetick.proReceivedNotificationStateSharedPrefs",
    corruptionHandler = ReplaceFileCorruptionHandler { exp -> handleCorruption(exp) },
    produceMigrations = { context -> createMigrations(context) }
)

fun Context.getReceivedNotificationStore(): DataStore<Preferences> {
    return getReceivedNotificationDataStore()
}

fun Context.getReceivedNotificationDataStore(): DataStore<Preferences> {
    return receivedNotificationCriteriaDS
}

/**
 * A corrupt file is replaced with empty preferences, so stored values are dropped instead of every
 * read failing.
 */
private fun handleCorruption(exception: CorruptionException): Preferences {
    return emptyPreferences()
}

// Migrates the values kept in the old SharedPreferences file into the DataStore
private fun createMigrations(context: Context): List<DataMigration<Preferences>> {
    val oldSharedPrefsName =
        AppUtils.getPrefsName(context, "ReceivedNotificationStateSharedPrefs")
    // The migration runs before the first read or write on the store completes.
    return listOf(SharedPreferencesMigration(context, oldSharedPrefsName))
}
