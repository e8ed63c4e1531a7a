package app.batteryopt

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * When the battery-optimisation exemption was last asked for, in [batteryOptimizationDatastore]:
 * the onboarding asks again once a week while the app is still optimised and nothing is checked.
 */
class BatteryOptimizationSettings(private val context: Context) {

    private val checkedKey = booleanPreferencesKey("battery_optimization_checked")
    private val lastCheckedKey = longPreferencesKey("battery_optimization_last_checked")

    fun batteryCheckedFlow(): Flow<Boolean> =
        getBatteryOptimizationDataStore(context).data.map { it[checkedKey] ?: false }

    /** Null until the first check. */
    fun lastCheckedFlow(): Flow<Long?> =
        getBatteryOptimizationDataStore(context).data.map { it[lastCheckedKey] }

    /** Records a check now. */
    suspend fun load() {
        getBatteryOptimizationDataStore(context).edit {
            it[checkedKey] = true
            it[lastCheckedKey] = System.currentTimeMillis()
        }
    }

    /** Clears the checked flag, so the weekly reminder may show again; the time stays. */
    suspend fun reset() {
        getBatteryOptimizationDataStore(context).edit { it[checkedKey] = false }
    }
}
