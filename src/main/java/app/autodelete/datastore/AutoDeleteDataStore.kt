/*
 * Reads and writes auto-delete settings in one Preferences DataStore: a global enabled flag,
 * period and unit under fixed keys, and, for each app in a stored package list, the same three
 * values under keys prefixed with its package name. Readers map the store's data flow into model
 * objects and fill missing values with false, 30 and Days. Every setter is a single edit, and
 * updatePack keeps the package list and the per-app keys in step.
 */
package app.autodelete.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import app.autodelete.model.AutoDeleteAllStatus
import app.autodelete.model.AutoDeleteParams
import app.autodelete.model.PeriodUnit
import app.autodelete.model.SelectedPacksForNotification
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * One DataStore per process for this file name; a corrupt file is reset to empty preferences.
 */
private val Context.autoDeleteDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "auto_delete_ds",
    corruptionHandler = ReplaceFileCorruptionHandler(
        produceNewData = { emptyPreferences() }
    )
)

/**
 * Auto-delete settings: one setting for all apps, plus the apps added with their own setting.
 * Units are stored by name.
 */
class AutoDeleteDataStore(private val context: Context) {

    enum class Action { Add, Remove }

    private val enabledKey = booleanPreferencesKey("auto_delete_enabled")
    private val periodKey = intPreferencesKey("auto_delete_period")
    private val unitKey = stringPreferencesKey("auto_delete_unit")
    private val packsKey = stringPreferencesKey("auto_delete_packs")

    // Each per-app key puts the package name before the global key name, so pack pkg.a gets
    // pkg.a_auto_delete_enabled and its values sit beside the global ones without clashing.
    private fun enabledKey(pack: String) = booleanPreferencesKey("${pack}_auto_delete_enabled")
    private fun periodKey(pack: String) = intPreferencesKey("${pack}_auto_delete_period")
    private fun unitKey(pack: String) = stringPreferencesKey("${pack}_auto_delete_unit")

    private val defaultPeriod = 30
    private val defaultUnit = PeriodUnit.Days

    // Matches case-insensitively, so "days" and "DAYS" both give Days; a null or unknown name
    // falls back to Days.
    private fun toUnit(name: String?): PeriodUnit =
        PeriodUnit.entries.find { it.name.equals(name, ignoreCase = true) } ?: defaultUnit

    private fun packs(prefs: Preferences): List<String> =
        SelectedPacksForNotification.parse(prefs[packsKey] ?: "")

    // Unset values read as off, 30 and Days, so a fresh install shows the global setting off with
    // a 30-day period.
    fun dataFlow(): Flow<AutoDeleteAllStatus> = context.autoDeleteDataStore.data.map { prefs ->
        AutoDeleteAllStatus(
            isActivated = prefs[enabledKey] ?: false,
            period = prefs[periodKey] ?: defaultPeriod,
            unit = toUnit(prefs[unitKey])
        )
    }

    // Returns the same flow as dataFlow under a second name.
    fun autoDeleteAllStatusFlow(): Flow<AutoDeleteAllStatus> = dataFlow()

    // One entry per stored package, in list order; an app with no values of its own yet reads as
    // off, 30, Days.
    fun paramsFlow(): Flow<List<AutoDeleteParams>> = context.autoDeleteDataStore.data.map { prefs ->
        packs(prefs).map { pack ->
            AutoDeleteParams(
                appPackName = pack,
                activated = prefs[enabledKey(pack)] ?: false,
                period = prefs[periodKey(pack)] ?: defaultPeriod,
                unit = toUnit(prefs[unitKey(pack)])
            )
        }
    }

    // Returns the same flow as paramsFlow under a second name.
    fun autoDeleteParamsFlow(): Flow<List<AutoDeleteParams>> = paramsFlow()

    /** Removing an app also drops its own setting. */
    suspend fun updatePack(pack: String, action: Action) {
        // The list is read and rewritten inside one edit, which DataStore runs as a single
        // read-modify-write, so two concurrent updates cannot drop each other's package.
        context.autoDeleteDataStore.edit { prefs ->
            val packs = packs(prefs)
            when (action) {
                // A package already in the list is skipped, so adding it twice leaves one entry.
                Action.Add -> if (!packs.contains(pack)) {
                    prefs[packsKey] = SelectedPacksForNotification(packs + pack).joinPackNames()
                }
                Action.Remove -> {
                    // Removing a package that is not listed only rewrites the same list and
                    // removes keys that are not there.
                    prefs[packsKey] = SelectedPacksForNotification(packs - pack).joinPackNames()
                    prefs.remove(enabledKey(pack))
                    prefs.remove(periodKey(pack))
                    prefs.remove(unitKey(pack))
                }
            }
        }
    }

    // Writes only the global flag; per-app values stay as they are.
    suspend fun setAutoDeleteEnabled(enabled: Boolean) {
        context.autoDeleteDataStore.edit { it[enabledKey] = enabled }
    }

    suspend fun setPeriod(period: Int) {
        context.autoDeleteDataStore.edit { it[periodKey] = period }
    }

    // The unit goes through toUnit, so "hours" is stored as "Hours" and an unknown string as
    // "Days".
    suspend fun setUnit(unit: String) {
        context.autoDeleteDataStore.edit { it[unitKey] = toUnit(unit).name }
    }

    // Does not add pack to the list; paramsFlow shows an app only after updatePack has added it.
    suspend fun setAutoDeleteForApp(enabled: Boolean, pack: String) {
        context.autoDeleteDataStore.edit { it[enabledKey(pack)] = enabled }
    }

    suspend fun setPeriodForApp(pack: String, period: Int) {
        context.autoDeleteDataStore.edit { it[periodKey(pack)] = period }
    }

    suspend fun setUnitForApp(pack: String, unit: String) {
        // As with setUnit, an unknown unit string is stored as Days.
        context.autoDeleteDataStore.edit { it[unitKey(pack)] = toUnit(unit).name }
    }
}
