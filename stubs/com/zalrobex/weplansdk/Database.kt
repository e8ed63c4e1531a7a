// Stand-in for the Weplan SDK's database helpers and column enums (com.zalrobex.weplansdk), which no
// registry serves. Only what the embedded SDK fragment's schema upgrades (WeplanSdkDatabaseChange) use.
package com.zalrobex.weplansdk

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTable
import com.zalrobex.sdk.core.database.sdk.changes.WeplanSdkDatabaseChange
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.GlobalThroughputEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.IndoorEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.LocationCellEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.PhoneCallEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.PingEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SpeedTestEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.VideoEntity
import com.zalrobex.utils.date.WeplanDate

interface DatabaseChange {
    fun migrate()
}

object TableNames {
    /** The table ORMLite gives the class: its @DatabaseTable name, else its simple name in lower case. */
    fun tableName(clazz: Class<*>): String =
        clazz.getAnnotation(DatabaseTable::class.java)?.tableName?.takeIf { it.isNotEmpty() }
            ?: clazz.simpleName.lowercase()
}

enum class MobilityType(val value: String) { UNKNOWN("unknown"), STILL("still"), MOVING("moving") }
enum class DataRoamingType(val value: Int) { Unknown(-1), Disabled(0), Enabled(1) }
enum class CoverageStatus(val value: Int) { COVERAGE_UNKNOWN(-1), COVERAGE_OFF(0), COVERAGE_ON(1), COVERAGE_LIMITED(2) }
enum class NrStateType(val value: Int) { None(-1), Restricted(1), NotRestricted(2), Connected(3) }
enum class DuplexMode(val value: Int) { Unknown(0), Fdd(1), Tdd(2) }
enum class DbmRanges(val value: IntRange) { Default(-140..-44) }
enum class NrFrequencyRange(val value: Int) { Unknown(0), Low(1), Mid(2), High(3), MmWave(4) }
enum class TriggerType(val value: String) { Unknown("Unknown"), Alarm("Alarm"), Manual("Manual") }
enum class CellOrigin(val value: Int) { Unknown(0), CellInfo(1), SignalStrength(2) }
enum class CallType(val value: Int) { None(0), Call(1), VoLte(2), VoWifi(3) }
enum class DataActivityType(val value: Int) { UNKNOWN(-1), NONE(0), IN(1), OUT(2), INOUT(3), DORMANT(4) }

/** A stored row of an older schema: the fields every KPI row carries. */
private class StoredKpiRow(
    override val sdkVersion: Int,
    override val sdkVersionName: String,
    override val subscriptionId: Int,
    override val date: WeplanDate
) : SyncableSnapshot

/** Reads the common KPI columns of an old row; absent columns give their defaults. */
private fun readStoredKpiRow(cursor: Cursor): KpiData {
    fun index(name: String) = cursor.getColumnIndex(name)
    val version = index("sdk_version").let { if (it >= 0 && !cursor.isNull(it)) cursor.getInt(it) else 0 }
    val versionName = index("sdk_version_name").let { if (it >= 0 && !cursor.isNull(it)) cursor.getString(it) else "" }
    val subscription = index("subscription_id").let { if (it >= 0 && !cursor.isNull(it)) cursor.getInt(it) else -1 }
    val timestamp = index("timestamp").let { if (it >= 0 && !cursor.isNull(it)) cursor.getLong(it) else 0L }
    return StoredKpiRow(version, versionName, subscription, WeplanDate(timestamp))
}

internal class Version51FirstTableRebuild(connectionSource: ConnectionSource, database: SQLiteDatabase) :
    WeplanSdkDatabaseChange.TableRebuildMigration(connectionSource, database, { GlobalThroughputEntity() }) {
    override fun mapRow(cursor: Cursor): KpiData? = readStoredKpiRow(cursor)
}

internal class Version51SecondTableRebuild(connectionSource: ConnectionSource, database: SQLiteDatabase) :
    WeplanSdkDatabaseChange.TableRebuildMigration(connectionSource, database, { IndoorEntity() }) {
    override fun mapRow(cursor: Cursor): KpiData? = readStoredKpiRow(cursor)
}

internal class Version51ThirdTableRebuild(connectionSource: ConnectionSource, database: SQLiteDatabase) :
    WeplanSdkDatabaseChange.TableRebuildMigration(connectionSource, database, { PhoneCallEntity() }) {
    override fun mapRow(cursor: Cursor): KpiData? = readStoredKpiRow(cursor)
}

internal class Version51FourthTableRebuild(connectionSource: ConnectionSource, database: SQLiteDatabase) :
    WeplanSdkDatabaseChange.TableRebuildMigration(connectionSource, database, { PingEntity() }) {
    override fun mapRow(cursor: Cursor): KpiData? = readStoredKpiRow(cursor)
}

internal class Version56TableRebuild(connectionSource: ConnectionSource, database: SQLiteDatabase) :
    WeplanSdkDatabaseChange.TableRebuildMigration(connectionSource, database, { VideoEntity() }) {
    override fun mapRow(cursor: Cursor): KpiData? = readStoredKpiRow(cursor)
}

internal class Version82TableRebuild(connectionSource: ConnectionSource, database: SQLiteDatabase) :
    WeplanSdkDatabaseChange.TableRebuildMigration(connectionSource, database, { LocationCellEntity() }) {
    override fun mapRow(cursor: Cursor): KpiData? = readStoredKpiRow(cursor)
}

internal class Version83TableRebuild(connectionSource: ConnectionSource, database: SQLiteDatabase) :
    WeplanSdkDatabaseChange.TableRebuildMigration(connectionSource, database, { SpeedTestEntity() }) {
    override fun mapRow(cursor: Cursor): KpiData? = readStoredKpiRow(cursor)
}
