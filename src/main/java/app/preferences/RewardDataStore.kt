package app.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import domain.PredefinedTheme
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * One DataStore per process for this file name; a corrupt file is reset to empty preferences.
 */
private val Context.rewardDataStoreInstance: DataStore<Preferences> by preferencesDataStore(
    name = "reward_data_store",
    corruptionHandler = ReplaceFileCorruptionHandler(
        produceNewData = { emptyPreferences() }
    )
)

/**
 * The theme unlocked by a rewarded ad, and when that reward ends.
 */
class RewardDataStore(private val context: Context) {

    private val themeNameKey = stringPreferencesKey("rewarded_theme_name")
    private val deactivationTimeKey = longPreferencesKey("rewarded_theme_deactivation_time")

    /** Null while no theme has been rewarded. */
    fun themeModelFlow(): Flow<PredefinedTheme?> = context.rewardDataStoreInstance.data.map { prefs ->
        PredefinedTheme.entries.find { it.name == prefs[themeNameKey] }
    }

    fun deactivationTimeFlow(): Flow<Long?> = context.rewardDataStoreInstance.data.map { it[deactivationTimeKey] }
}
