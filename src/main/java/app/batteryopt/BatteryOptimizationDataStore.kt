/*
 * Supplies the preferences DataStore for battery optimization settings, kept in the
 * battery_optimization_data_store file; an unreadable file is replaced by empty preferences so
 * reads go on instead of failing.
 */
package app.batteryopt

import android.content.Context
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore

/** DataStore instance for battery optimization preferences. */
public val Context.batteryOptimizationDatastore: DataStore<Preferences> by
    preferencesDataStore(
        name = "battery_optimization_data_store",
        corruptionHandler = ReplaceFileCorruptionHandler { handleCorruption(it) },
    )

/**
 * Reads the same delegated property, so every call yields the same DataStore instance.
 */
public fun getBatteryOptimizationDataStore(context: Context): DataStore<Preferences> =
    context.batteryOptimizationDatastore

/** Replaces a corrupted preferences file with empty preferences. */
internal fun handleCorruption(it: CorruptionException): Preferences = emptyPreferences()
