package com.zalrobex.sdk.core.database.sdk.changes

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.zalrobex.sdk.core.database.user.changes.UserDatabaseChange
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.CellDataEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.CellIdentityEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.GlobalThroughputEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.IndoorEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.KpiUsageEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.LocationCellEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.LocationGroupEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.PhoneCallEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.PingEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.ScanWifiSnapshotEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SdkConfigEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SdkPreferenceEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SpeedTestEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SyncableEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.TraceRouteEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.VideoEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.WebEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.WifiProviderEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.YoutubeEntity
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.weplansdk.CallStatus
import com.zalrobex.weplansdk.CallType
import com.zalrobex.weplansdk.CellOrigin
import com.zalrobex.weplansdk.CoverageStatus
import com.zalrobex.weplansdk.DataActivityType
import com.zalrobex.weplansdk.DataRoamingType
import com.zalrobex.weplansdk.DatabaseChange
import com.zalrobex.weplansdk.DbmRanges
import com.zalrobex.weplansdk.DuplexMode
import com.zalrobex.weplansdk.IpVersion
import com.zalrobex.weplansdk.KpiData
import com.zalrobex.weplansdk.MobilityType
import com.zalrobex.weplansdk.NrFrequencyRange
import com.zalrobex.weplansdk.NrStateType
import com.zalrobex.weplansdk.TableNames
import com.zalrobex.weplansdk.TriggerType
import com.zalrobex.weplansdk.Version51FirstTableRebuild
import com.zalrobex.weplansdk.Version51FourthTableRebuild
import com.zalrobex.weplansdk.Version51SecondTableRebuild
import com.zalrobex.weplansdk.Version51ThirdTableRebuild
import com.zalrobex.weplansdk.Version56TableRebuild
import com.zalrobex.weplansdk.Version82TableRebuild
import com.zalrobex.weplansdk.Version83TableRebuild
import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.dao.DaoManager
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTable
import com.j256.ormlite.table.TableUtils
import java.sql.SQLException

/**
 * Base of the schema changes. It keeps the ORMLite connection source that its DAO and table
 * helpers use, while each subclass supplies migrate(), the operation declared by DatabaseChange
 * that performs the step.
 */
internal sealed class WeplanSdkDatabaseChange(
    private val connectionSource: ConnectionSource
) : DatabaseChange {

    /**
     * Casts the DAO built by getDao to BaseDaoImpl. Only the type arguments are unchecked; the
     * class itself is checked at runtime, so this throws ClassCastException here if DaoManager
     * returns a DAO that does not extend BaseDaoImpl.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getBaseDao(clazz: Class<T>): BaseDaoImpl<T, *> = getDao<Dao<T, *>, T>(clazz) as BaseDaoImpl<T, *>

    /**
     * Asks ORMLite's DaoManager for a DAO bound to this change's connection source. DAO and T are
     * inferred from the caller, so the requested DAO type has to match what DaoManager builds for
     * clazz.
     */
    fun <DAO : Dao<T, *>, T> getDao(clazz: Class<T>): DAO =
        DaoManager.createDao<DAO, T>(connectionSource, clazz)

    /**
     * Creates the entity's table from its ORMLite annotations only when no table of that name
     * exists, so a step that creates a table can run again without error. An SQLException from
     * creation is caught and dropped, so the caller returns normally whether or not the table now
     * exists.
     */
    fun createTable(clazz: Class<*>) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, clazz)
        } catch (ex: SQLException) {
        }
    }

    /**
     * The query returns one row per column of the table. PRAGMA statements are not kept in the
     * connection's statement cache, so a column added earlier in the same session is seen (a cached
     * SELECT would report the columns it was first prepared with). Any failure, including a missing
     * table, reports false. The caller then attempts the ALTER, and its error reaches the migration.
     */
    fun SQLiteDatabase.hasColumn(clazz: Class<*>, field: String): Boolean {
        // Declared outside the try so finally can close whatever cursor was opened; if rawQuery
        // itself throws, it stays null and nothing is closed.
        var cursor: Cursor? = null
        return try {
            cursor = rawQuery(
                "PRAGMA table_info(`${TableNames.tableName(clazz)}`)",
                null
            )
            var found = false
            // Scans every returned row rather than stopping at the first match, and a null cursor
            // skips the loop and reports false. For a table with columns _id, timestamp and
            // mobility, asking for "mobility" sets found on the third row and the loop then runs
            // to the end.
            while (cursor != null && cursor.moveToNext()) {
                if (cursor.getString(cursor.getColumnIndexOrThrow("name")) == field) found = true
            }
            found
        } catch (ex: Exception) {
            false
        } finally {
            cursor?.close()
        }
    }

    /**
     * Base for changes that alter columns through raw SQL. addColumn checks the live schema with
     * hasColumn on the database handle given here before altering, so each add is skipped when the
     * column is already present and the whole step can be repeated.
     */
    abstract class AddColumnMigration(
        connectionSource: ConnectionSource,
        private val database: SQLiteDatabase
    ) : WeplanSdkDatabaseChange(connectionSource) {

        /**
         * Builds and runs ALTER TABLE <table> ADD COLUMN <field> <type> followed by an optional
         * default clause. For example addIntegerColumn(CellDataEntity, "first_timestamp", 0)
         * yields ADD COLUMN first_timestamp INTEGER DEFAULT 0, while a null default leaves the
         * type and a trailing space, which SQLite accepts. An error from the ALTER propagates out
         * of migrate().
         */
        private fun addColumn(
            clazz: Class<*>,
            field: String,
            type: String,
            defaultValue: String?
        ) {
            // SQLite rejects ADD COLUMN for a name the table already has. Without this check, a
            // step run twice, or a step reaching a table that createTable already built from the
            // current entity annotations, would throw.
            if (!database.hasColumn(clazz, field)) {
                // The ALTER goes through the entity's DAO and therefore through the connection
                // source, while the existence check above reads through the SQLiteDatabase handle.
                getBaseDao(clazz).executeRawNoArgs(
                    "ALTER TABLE ${TableNames.tableName(clazz)} ADD COLUMN $field $type ${defaultClause(defaultValue)}"
                )
            }
        }

        /**
         * Adds an INTEGER column. A non-null default is written as its decimal text, so -1 becomes
         * DEFAULT -1, and null adds no default clause, leaving rows that existed before the step
         * NULL in that column.
         */
        fun addIntegerColumn(
            clazz: Class<*>,
            field: String,
            integer: Int? = null
        ) {
            addColumn(clazz, field, "INTEGER", integer?.toString())
        }

        /**
         * Adds a TEXT column. A non-null default is wrapped in single quotes to form an SQL string
         * literal, so "[]" becomes DEFAULT '[]' and "0" becomes DEFAULT '0', stored as text rather
         * than as a number.
         */
        fun addTextColumn(
            clazz: Class<*>,
            field: String,
            value: String? = null
        ) {
            addColumn(clazz, field, "TEXT", value?.let { "'$it'" })
        }

        /**
         * Turns a default into the trailing clause: "5" gives "DEFAULT 5", and null gives an empty
         * string through orEmpty, so the statement then ends at the type.
         */
        private fun defaultClause(value: String?): String =
            value?.let { "DEFAULT $it" }.orEmpty()
    }

    // Renames the entity table, recreates it and copies the old rows mapped through mapRow
    abstract class TableRebuildMigration(
        connectionSource: ConnectionSource,
        private val database: SQLiteDatabase,
        private val entityFactory: () -> Any
    ) : WeplanSdkDatabaseChange(connectionSource) {

        /**
         * Converts the row under the cursor, read in the old table's layout, into a KpiData;
         * returning null leaves that row out of the copy. readRows positions the cursor and closes
         * it afterwards, so an implementation that moved the cursor would make the loop skip or
         * repeat rows.
         */
        abstract fun mapRow(cursor: Cursor): KpiData?

        private val entityClass: Class<Any> = entityFactory().javaClass

        /**
         * Final, so every rebuild subclass follows the same rename, create, copy and drop
         * sequence. entityClass was fixed by calling the factory once during construction, so the
         * factory runs at that point and again for each copied row.
         */
        final override fun migrate() {
            migrateTable(database)
        }

        /**
         * Reads the whole old table into memory before any insert, so the copy works from a
         * finished list rather than a cursor held open while writing. The default argument names
         * the _old table of entityClass.
         */
        private fun readRows(tableName: String = oldTableName(entityClass)): List<KpiData> {
            val rows = mutableListOf<KpiData>()
            var cursor: Cursor? = null
            return try {
                cursor = database.rawQuery("SELECT * FROM `$tableName`", null)
                // moveToFirst is false on an empty table, so an empty list comes back and nothing
                // is inserted. Otherwise the do/while visits each row once: with three rows it
                // maps rows one and two, then maps row three and stops because isLast is true.
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        // A null result from mapRow is skipped, so the rebuilt table can have
                        // fewer rows than the old one.
                        mapRow(cursor)?.let { rows.add(it) }
                    } while (!cursor.isLast && cursor.moveToNext())
                }
                rows
            } catch (ex: Exception) {
                // An exception, such as a missing _old table or a failure inside mapRow, ends
                // reading; the list collected so far is returned, so the rebuild copies the rows
                // read before the failure instead of failing.
                rows
            } finally {
                cursor?.close()
            }
        }

        /**
         * If TableNames.tableName gives "x", the renamed copy is "x_old".
         */
        private fun oldTableName(clazz: Class<*>): String =
            TableNames.tableName(clazz) + "_old"

        /**
         * Runs the rebuild on the given handle: rename the current table aside, create a fresh
         * table from the entity's annotations, copy the mapped old rows in, then drop the renamed
         * table. The rename has to come first because createTable only creates when no table of
         * that name exists, so the new layout is applied only after the name is freed.
         */
        private fun migrateTable(database: SQLiteDatabase) {
            val tableName = TableNames.tableName(entityClass)
            val tableNameOld = oldTableName(entityClass)

            try {
                // A failed rename, for example when the table does not exist, is ignored and the
                // later steps still run against whatever tables exist; with no _old table,
                // readRows returns an empty list and the drop fails quietly.
                database.execSQL("ALTER TABLE $tableName RENAME TO $tableNameOld")
            } catch (ex: Exception) {
            }

            // Recreates the table under its original name from the current entity definition; any
            // SQLException here is absorbed inside createTable.
            createTable(entityClass)

            // The DAO belongs to the entity of the freshly created table and carries out both the
            // batch task and the inserts.
            val dao = getBaseDao(entityClass)
            // Runs the copy and the drop of the old table as one ORMLite batch task on that DAO;
            // the callable returns null only because its result type is Void?.
            dao.callBatchTasks<Void?> {
                readRows().forEach { kpi ->
                    try {
                        // A fresh entity comes from the factory for each row; it is treated as a
                        // SyncableEntity, and a row whose entity is not one fails the cast and is
                        // skipped by the catch below.
                        val entity = entityFactory()
                        val syncable = entity as SyncableEntity<*>
                        // The KpiData read from the old row feeds three setters in turn: SDK
                        // version fields first, then the common fields together with the row's
                        // subscriptionId, then the fields particular to the entity.
                        syncable.setSdkInfo(kpi.sdkVersion, kpi.sdkVersionName)
                        syncable.setCommonInfo(kpi.subscriptionId, kpi)
                        syncable.setCustomData(kpi)
                        // createOrUpdate inserts the entity, or updates the row with the same id
                        // when one exists. A failure on one row is caught, so the remaining rows
                        // are still copied.
                        dao.createOrUpdate(entity)
                    } catch (ex: Exception) {
                    }
                }
                try {
                    // Dropped only after every row was attempted and inside the same batch task;
                    // if the drop fails, the _old table stays and the error is ignored.
                    database.execSQL("DROP TABLE $tableNameOld")
                } catch (ex: Exception) {
                }
                null
            }
        }
    }

    /**
     * Performs no work. The factory uses it for listed versions that need no schema change and as
     * its fallback for any number it does not list.
     */
    class NoOpMigration(
        connectionSource: ConnectionSource
    ) : WeplanSdkDatabaseChange(connectionSource) {

        override fun migrate() {
        }
    }

    /**
     * Adds range start and end text columns to the WiFi provider table and clears its rows, then
     * adds provider_range start and end text columns to the cell data table.
     */
    class AddProviderRangeColumns(
        private val connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        private fun addProviderRanges() {
            val column = "provider_range"
            // The names expand to provider_range_start and provider_range_end, both TEXT without
            // default, so cell data rows that existed before the step hold NULL in them.
            addTextColumn(CellDataEntity::class.java, "${column}_start")
            addTextColumn(CellDataEntity::class.java, "${column}_end")
        }

        private fun clearWifiProviders(): Int {
            val column = "range"
            // These expand to range_start and range_end on the WiFi provider table, again TEXT
            // without default.
            addTextColumn(WifiProviderEntity::class.java, "${column}_start")
            addTextColumn(WifiProviderEntity::class.java, "${column}_end")

            // Deletes every WiFi provider row after its new columns exist, so no row from before
            // the step is left with empty range columns. The count ORMLite returns is passed back,
            // and migrate() does not use it.
            return TableUtils.clearTable(connectionSource, WifiProviderEntity::class.java)
        }

        /**
         * The provider table is altered and cleared before the cell data columns are added; an
         * exception in the first call stops the second from running.
         */
        override fun migrate() {
            clearWifiProviders()
            addProviderRanges()
        }
    }

    /**
     * Both columns default to 0, so cell data rows that predate the step read 0 rather than NULL.
     */
    class AddCellDataTimestampColumns(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        private fun addFirstTimestamp() {
            addIntegerColumn(CellDataEntity::class.java, "first_timestamp", 0)
        }

        private fun addReconnection() {
            addIntegerColumn(CellDataEntity::class.java, "reconnection", 0)
        }

        override fun migrate() {
            addFirstTimestamp()
            addReconnection()
        }
    }

    /**
     * Adds nullable TEXT columns: wifi_bssid on the WiFi provider table and provider_ip_range on
     * the cell data table.
     */
    class AddWifiBssidColumns(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        private fun addWifiBssid() {
            addTextColumn(WifiProviderEntity::class.java, "wifi_bssid")
        }

        private fun addProviderIpRange() {
            addTextColumn(CellDataEntity::class.java, "provider_ip_range")
        }

        override fun migrate() {
            addWifiBssid()
            addProviderIpRange()
        }
    }

    /**
     * Moves the account identifiers and creation time from this database's account_info table into
     * the user database through UserDatabaseChange.AccountDataMigration, then drops the
     * account_info and access_token tables here.
     */
    class MigrateAccountDataToUserModule(
        private val context: Context,
        private val connectionSource: ConnectionSource,
        private val database: SQLiteDatabase
    ) : WeplanSdkDatabaseChange(connectionSource) {

        /**
         * Declares only the table name; the _id field inherited from BaseEntity gives ORMLite an
         * annotated field from which it can build the table definition that dropTable needs.
         */
        @DatabaseTable(tableName = "account_info")
        class AccountInfoEntity : BaseEntity()

        /**
         * Same shape as AccountInfoEntity, naming the access_token table to drop.
         */
        @DatabaseTable(tableName = "access_token")
        class AccessTokenEntity : BaseEntity()

        override fun migrate() {
            /**
             * When nothing can be read, the user-side migration is skipped but both tables below
             * are still dropped. The copy runs first because the drops remove the only source of
             * this data.
             */
            readAccountInfo(database)?.let { account ->
                UserDatabaseChange.AccountDataMigration(context).migrate(
                    account.getCreationDate(),
                    account.getWeplanAccountId().toInt(),
                    account.getRelationLinePlanId().toInt()
                )
            }

            try {
                // The third argument tells ORMLite to ignore SQL errors such as a missing table;
                // the surrounding try catches anything else, so the access_token drop still runs.
                TableUtils.dropTable<AccountInfoEntity, Int>(connectionSource, AccountInfoEntity::class.java, true)
            } catch (ex: Exception) {
            }

            try {
                TableUtils.dropTable<AccessTokenEntity, Int>(connectionSource, AccessTokenEntity::class.java, true)
            } catch (ex: Exception) {
            }
        }

        /**
         * Reads only the first row of account_info, by column name. If the table is missing the
         * query throws; if it is empty, moveToFirst returns false and the first getInt throws; if
         * a column is missing, getColumnIndex returns -1 and the getter throws. Each of these ends
         * in the catch and yields null.
         */
        private fun readAccountInfo(database: SQLiteDatabase): AccountInfo? {
            var cursor: Cursor? = null
            return try {
                cursor = database.rawQuery("SELECT * FROM `account_info` LIMIT 1", null)
                if (cursor != null) {
                    cursor.moveToFirst()
                    val weplanAccountId = cursor.getInt(cursor.getColumnIndex("id_weplan_account"))
                    val relationLinePlanId = cursor.getInt(cursor.getColumnIndex("id_relation_line_plan"))
                    val creationDate = cursor.getLong(cursor.getColumnIndex("creation_timestamp"))
                    // Returning from inside the try still runs finally, so the cursor is closed on
                    // success as well as on failure.
                    return AccountInfo(creationDate, weplanAccountId, relationLinePlanId)
                }
                null
            } catch (ex: Exception) {
                null
            } finally {
                cursor?.close()
            }
        }
    }

    /**
     * Creates the cell identity table if it is absent; like the other Create steps, it depends on
     * createTable leaving an existing table alone.
     */
    class CreateCellIdentityTable(
        connectionSource: ConnectionSource
    ) : WeplanSdkDatabaseChange(connectionSource) {

        override fun migrate() {
            createTable(CellIdentityEntity::class.java)
        }
    }

    class CreateSdkPreferenceTable(
        connectionSource: ConnectionSource
    ) : WeplanSdkDatabaseChange(connectionSource) {

        override fun migrate() {
            createTable(SdkPreferenceEntity::class.java)
        }
    }

    class CreatePingTable(
        connectionSource: ConnectionSource
    ) : WeplanSdkDatabaseChange(connectionSource) {

        override fun migrate() {
            createTable(PingEntity::class.java)
        }
    }

    class CreateScanWifiSnapshotTable(
        connectionSource: ConnectionSource
    ) : WeplanSdkDatabaseChange(connectionSource) {

        override fun migrate() {
            createTable(ScanWifiSnapshotEntity::class.java)
        }
    }

    class CreateLocationGroupTable(
        connectionSource: ConnectionSource
    ) : WeplanSdkDatabaseChange(connectionSource) {

        override fun migrate() {
            createTable(LocationGroupEntity::class.java)
        }
    }

    /**
     * Repeats the location group create. Because createTable does nothing when the table exists,
     * this step has effect only when the earlier step did not leave the table in place.
     */
    class CreateLocationGroupTableAgain(
        connectionSource: ConnectionSource
    ) : WeplanSdkDatabaseChange(connectionSource) {

        override fun migrate() {
            createTable(LocationGroupEntity::class.java)
        }
    }

    class CreateGlobalThroughputTable(
        connectionSource: ConnectionSource
    ) : WeplanSdkDatabaseChange(connectionSource) {

        override fun migrate() {
            createTable(GlobalThroughputEntity::class.java)
        }
    }

    class CreatePhoneCallTable(
        connectionSource: ConnectionSource
    ) : WeplanSdkDatabaseChange(connectionSource) {

        override fun migrate() {
            createTable(PhoneCallEntity::class.java)
        }
    }

    /**
     * mobility is TEXT defaulting to MobilityType.UNKNOWN's value in quotes, and total_wifi is
     * INTEGER defaulting to 0, so snapshots stored before the step get those values instead of
     * NULL.
     */
    class AddScanWifiColumns(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        private fun addMobility() {
            addTextColumn(ScanWifiSnapshotEntity::class.java, "mobility", MobilityType.UNKNOWN.value)
        }

        private fun addTotalWifi() {
            addIntegerColumn(ScanWifiSnapshotEntity::class.java, "total_wifi", 0)
        }

        override fun migrate() {
            addMobility()
            addTotalWifi()
        }
    }

    /**
     * Adds a nullable mobility TEXT column; unlike the scan snapshot step, location group rows
     * that already exist keep NULL.
     */
    class AddLocationGroupMobility(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        private fun addMobility() {
            addTextColumn(LocationGroupEntity::class.java, "mobility")
        }

        override fun migrate() {
            addMobility()
        }
    }

    class AddGlobalThroughputColumns(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        private fun addSessionStats() {
            // The column is spelled sesion_stats; the entity mapping and any raw query have to use
            // that same spelling.
            addTextColumn(GlobalThroughputEntity::class.java, "sesion_stats")
        }

        private fun addMobility() {
            addTextColumn(GlobalThroughputEntity::class.java, "mobility")
        }

        private fun addForegroundPackageName() {
            addTextColumn(GlobalThroughputEntity::class.java, "foreground_package_name")
        }

        override fun migrate() {
            addSessionStats()
            addMobility()
            addForegroundPackageName()
        }
    }

    /**
     * offhook_time is INTEGER and the two mobility columns are TEXT, none with a default.
     */
    class AddPhoneCallOffhookColumns(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addIntegerColumn(PhoneCallEntity::class.java, "offhook_time")
            addTextColumn(PhoneCallEntity::class.java, "mobility_start")
            addTextColumn(PhoneCallEntity::class.java, "mobility_end")
        }
    }

    /**
     * screen_state and call_state are INTEGER and mobility_status TEXT on the ping table, all
     * without defaults.
     */
    class AddPingScreenStateColumns(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addIntegerColumn(PingEntity::class.java, "screen_state")
            addIntegerColumn(PingEntity::class.java, "call_state")
            addTextColumn(PingEntity::class.java, "mobility_status")
        }
    }

    class CreateIndoorTable(
        connectionSource: ConnectionSource
    ) : WeplanSdkDatabaseChange(connectionSource) {

        override fun migrate() {
            createTable(IndoorEntity::class.java)
        }
    }

    /**
     * Cell data rows that existed before the step receive DataRoamingType.Unknown's integer value
     * as data_roaming.
     */
    class AddDataRoamingColumn(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addIntegerColumn(CellDataEntity::class.java, "data_roaming", DataRoamingType.Unknown.value)
        }
    }

    class AddWifiDataColumn(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addTextColumn(CellDataEntity::class.java, "wifi_data")
        }
    }

    class AddIndoorDataSimConnectionStatus(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addTextColumn(IndoorEntity::class.java, "data_sim_connection_status")
        }
    }

    /**
     * Adds the SIM connection status column to six tables; the phone call table's column is named
     * voice_sim_connection_status, the other five data_sim_connection_status.
     */
    class AddDataSimConnectionStatusColumns(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addTextColumn(GlobalThroughputEntity::class.java, "data_sim_connection_status")
            addTextColumn(LocationGroupEntity::class.java, "data_sim_connection_status")
            addTextColumn(PhoneCallEntity::class.java, "voice_sim_connection_status")
            addTextColumn(PingEntity::class.java, "data_sim_connection_status")
            addTextColumn(ScanWifiSnapshotEntity::class.java, "data_sim_connection_status")
            addTextColumn(CellDataEntity::class.java, "data_sim_connection_status")
        }
    }

    /**
     * Adds sdk_version (INTEGER, default 401) and sdk_version_name (TEXT, default '4.13.4') to
     * seven tables, so every row that existed before the step reports that same pair.
     */
    class AddSdkVersionColumns(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addIntegerColumn(CellDataEntity::class.java, "sdk_version", 401)
            addTextColumn(CellDataEntity::class.java, "sdk_version_name", "4.13.4")
            addIntegerColumn(GlobalThroughputEntity::class.java, "sdk_version", 401)
            addTextColumn(GlobalThroughputEntity::class.java, "sdk_version_name", "4.13.4")
            addIntegerColumn(IndoorEntity::class.java, "sdk_version", 401)
            addTextColumn(IndoorEntity::class.java, "sdk_version_name", "4.13.4")
            addIntegerColumn(LocationGroupEntity::class.java, "sdk_version", 401)
            addTextColumn(LocationGroupEntity::class.java, "sdk_version_name", "4.13.4")
            addIntegerColumn(PhoneCallEntity::class.java, "sdk_version", 401)
            addTextColumn(PhoneCallEntity::class.java, "sdk_version_name", "4.13.4")
            addIntegerColumn(PingEntity::class.java, "sdk_version", 401)
            addTextColumn(PingEntity::class.java, "sdk_version_name", "4.13.4")
            addIntegerColumn(ScanWifiSnapshotEntity::class.java, "sdk_version", 401)
            addTextColumn(ScanWifiSnapshotEntity::class.java, "sdk_version_name", "4.13.4")
        }
    }

    /**
     * Cell data rows that predate the step receive CallStatus.Unknown's integer value.
     */
    class AddCallStatusColumn(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addIntegerColumn(CellDataEntity::class.java, "call_status", CallStatus.Unknown.value)
        }
    }

    class CreateLocationCellTable(
        connectionSource: ConnectionSource
    ) : WeplanSdkDatabaseChange(connectionSource) {

        override fun migrate() {
            createTable(LocationCellEntity::class.java)
        }
    }

    /**
     * connection is INTEGER and wifi is TEXT on the location cell table, neither with a default.
     */
    class AddLocationCellConnectionColumns(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addIntegerColumn(LocationCellEntity::class.java, "connection")
            addTextColumn(LocationCellEntity::class.java, "wifi")
        }
    }

    /**
     * secondary_cells defaults to the text [] wrapped in quotes, so location cell rows from before
     * the step hold that text rather than NULL.
     */
    class AddLocationCellSecondaryCells(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addTextColumn(LocationCellEntity::class.java, "secondary_cells", "[]")
        }
    }

    /**
     * neighbouring_cells follows the same pattern on the indoor table, defaulting to the text [].
     */
    class AddIndoorNeighbouringCells(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addTextColumn(IndoorEntity::class.java, "neighbouring_cells", "[]")
        }
    }

    /**
     * Drops the call table. Unlike the other drop steps there is no try around dropTable;
     * ORMLite's ignoreErrors flag still suppresses SQL errors such as a missing table.
     */
    class RemoveCallDeprecatedClasses(
        private val connectionSource: ConnectionSource
    ) : WeplanSdkDatabaseChange(connectionSource) {

        /**
         * Same shape as the account entities, here naming the call table.
         */
        @DatabaseTable(tableName = "call")
        class CallEntity : BaseEntity()

        override fun migrate() {
            TableUtils.dropTable<CallEntity, Int>(connectionSource, CallEntity::class.java, true)
        }
    }

    /**
     * Adds service_state TEXT to the global throughput table. The factory uses this class for two
     * versions, and the column check makes the second run a no-op.
     */
    class AddGlobalThroughputServiceState(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addTextColumn(GlobalThroughputEntity::class.java, "service_state")
        }
    }

    /**
     * Adds nullable data_connectivity TEXT columns to three tables.
     */
    class AddDataConnectivityColumns(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addTextColumn(LocationCellEntity::class.java, "data_connectivity")
            addTextColumn(GlobalThroughputEntity::class.java, "data_connectivity")
            addTextColumn(PingEntity::class.java, "data_connectivity")
        }
    }

    /**
     * Adds nullable device TEXT columns to four tables.
     */
    class AddDeviceColumns(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addTextColumn(LocationCellEntity::class.java, "device")
            addTextColumn(GlobalThroughputEntity::class.java, "device")
            addTextColumn(PingEntity::class.java, "device")
            addTextColumn(PhoneCallEntity::class.java, "device")
        }
    }

    /**
     * All four columns default to CoverageStatus.COVERAGE_UNKNOWN's integer value; the phone call
     * table gets separate start and end columns.
     */
    class AddCoverageStatusColumns(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addIntegerColumn(GlobalThroughputEntity::class.java, "coverage", CoverageStatus.COVERAGE_UNKNOWN.value)
            addIntegerColumn(IndoorEntity::class.java, "coverage", CoverageStatus.COVERAGE_UNKNOWN.value)
            addIntegerColumn(PhoneCallEntity::class.java, "coverage_start", CoverageStatus.COVERAGE_UNKNOWN.value)
            addIntegerColumn(PhoneCallEntity::class.java, "coverage_end", CoverageStatus.COVERAGE_UNKNOWN.value)
        }
    }
    
    /**
     * Cell data rows that predate the step receive NrStateType.None's integer value.
     */
    class AddNrStateColumn(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addIntegerColumn(CellDataEntity::class.java, "nr_state", NrStateType.None.value)
        }
    }

    class AddServiceStateColumns(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addTextColumn(PingEntity::class.java, "service_state")
            addTextColumn(IndoorEntity::class.java, "service_state")
        }
    }

    /**
     * secondary_cell_type is INTEGER and secondary_cell_signal_strength TEXT, neither with a
     * default.
     */
    class AddSecondaryCellColumns(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addIntegerColumn(CellDataEntity::class.java, "secondary_cell_type")
            addTextColumn(CellDataEntity::class.java, "secondary_cell_signal_strength")
        }
    }

    class AddIndoorConnectivityColumns(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addTextColumn(IndoorEntity::class.java, "data_connectivity")
            addTextColumn(IndoorEntity::class.java, "device")
        }
    }

    class CreateVideoTable(
        connectionSource: ConnectionSource
    ) : WeplanSdkDatabaseChange(connectionSource) {

        override fun migrate() {
            createTable(VideoEntity::class.java)
        }
    }

    /**
     * ScanWifiSnapshotEntity's column is named subscriptionId while the other eight tables use
     * subscription_id; each name has to match the column its entity maps.
     */
    class AddSubscriptionIdColumns(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addTextColumn(GlobalThroughputEntity::class.java, "subscription_id")
            addTextColumn(LocationCellEntity::class.java, "subscription_id")
            addTextColumn(PhoneCallEntity::class.java, "subscription_id")
            addTextColumn(PingEntity::class.java, "subscription_id")
            addTextColumn(VideoEntity::class.java, "subscription_id")
            addTextColumn(CellDataEntity::class.java, "subscription_id")
            addTextColumn(IndoorEntity::class.java, "subscription_id")
            addTextColumn(LocationGroupEntity::class.java, "subscription_id")
            addTextColumn(ScanWifiSnapshotEntity::class.java, "subscriptionId")
        }
    }

    /**
     * channel defaults to -1 and duplex_mode to DuplexMode.Unknown's value; carrier_aggregation
     * has no default, so rows from before the step hold NULL there.
     */
    class AddCarrierAggregationColumns(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addIntegerColumn(CellDataEntity::class.java, "carrier_aggregation")
            addIntegerColumn(CellDataEntity::class.java, "channel", -1)
            addIntegerColumn(CellDataEntity::class.java, "duplex_mode", DuplexMode.Unknown.value)
        }
    }

    /**
     * cell_timestamp is INTEGER without default.
     */
    class AddCellTimestampColumn(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addIntegerColumn(CellDataEntity::class.java, "cell_timestamp")
        }
    }

    /**
     * Adds nullable process_info TEXT columns to four tables.
     */
    class AddProcessInfoColumns(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addTextColumn(GlobalThroughputEntity::class.java, "process_info")
            addTextColumn(LocationCellEntity::class.java, "process_info")
            addTextColumn(PingEntity::class.java, "process_info")
            addTextColumn(VideoEntity::class.java, "process_info")
        }
    }

    /**
     * Drops five tables. Each drop sits in its own try, so a failure on one does not prevent the
     * rest, and the ignoreErrors flag already covers tables that are absent.
     */
    class DeleteScreenMobilityAppThroughputActiveSnapshotAndLogInfoTables(
        private val connectionSource: ConnectionSource
    ) : WeplanSdkDatabaseChange(connectionSource) {

        /**
         * Each nested class here only names one table for dropTable and carries the inherited _id.
         */
        @DatabaseTable(tableName = "screen_usage")
        class ScreenUsageEntity : BaseEntity()

        @DatabaseTable(tableName = "mobility")
        class MobilitySnapshotEntity : BaseEntity()

        @DatabaseTable(tableName = "app_throughput")
        class AppThroughputEntity : BaseEntity()

        @DatabaseTable(tableName = "active_snapshot")
        class ActiveSnapshotEntity : BaseEntity()

        @DatabaseTable(tableName = "log_info")
        class SdkLogInfoEntity : BaseEntity()

        override fun migrate() {
            try {
                TableUtils.dropTable<ScreenUsageEntity, Int>(connectionSource, ScreenUsageEntity::class.java, true)
            } catch (ex: Exception) {
            }
            try {
                TableUtils.dropTable<MobilitySnapshotEntity, Int>(connectionSource, MobilitySnapshotEntity::class.java, true)
            } catch (ex: Exception) {
            }
            try {
                TableUtils.dropTable<AppThroughputEntity, Int>(connectionSource, AppThroughputEntity::class.java, true)
            } catch (ex: Exception) {
            }
            try {
                TableUtils.dropTable<ActiveSnapshotEntity, Int>(connectionSource, ActiveSnapshotEntity::class.java, true)
            } catch (ex: Exception) {
            }
            try {
                TableUtils.dropTable<SdkLogInfoEntity, Int>(connectionSource, SdkLogInfoEntity::class.java, true)
            } catch (ex: Exception) {
            }
        }
    }

    /**
     * Both columns are INTEGER without default, so cell data rows from before the step hold NULL.
     */
    class AddAppForegroundColumns(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addIntegerColumn(CellDataEntity::class.java, "app_foreground_duration")
            addIntegerColumn(CellDataEntity::class.java, "app_launches")
        }
    }

    /**
     * Both idle state columns default to 0.
     */
    class AddIdleStateColumns(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addIntegerColumn(CellDataEntity::class.java, "idle_state_light", 0)
            addIntegerColumn(CellDataEntity::class.java, "idle_state_deep", 0)
        }
    }

    class AddWifiProviderPrivateIp(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addTextColumn(WifiProviderEntity::class.java, "private_ip")
        }
    }

    /**
     * wifi_key is nullable TEXT; the four counters are INTEGER defaulting to 0, so rows from
     * before the step start their counts at 0.
     */
    class AddWifiTxColumns(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addTextColumn(CellDataEntity::class.java, "wifi_key")
            addIntegerColumn(CellDataEntity::class.java, "wifi_tx_bad", 0)
            addIntegerColumn(CellDataEntity::class.java, "wifi_tx_retries", 0)
            addIntegerColumn(CellDataEntity::class.java, "wifi_tx_success", 0)
            addIntegerColumn(CellDataEntity::class.java, "wifi_rx_success", 0)
        }
    }

    /**
     * The cell dBm range columns take the first and last values of DbmRanges.Default's range as
     * defaults; the WiFi RSSI range, RSSI and frequency columns get none.
     */
    class AddCellDbmRangeColumns(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addIntegerColumn(CellDataEntity::class.java, "cell_dbm_range_start", DbmRanges.Default.value.first)
            addIntegerColumn(CellDataEntity::class.java, "cell_dbm_range_end", DbmRanges.Default.value.last)
            addIntegerColumn(CellDataEntity::class.java, "wifi_rssi_range_start")
            addIntegerColumn(CellDataEntity::class.java, "wifi_rssi_range_end")
            addIntegerColumn(CellDataEntity::class.java, "wifi_rssi")
            addIntegerColumn(CellDataEntity::class.java, "wifi_frequency")
        }
    }

    /**
     * Adds nullable cell_fallback TEXT columns to seven tables.
     */
    class AddCellFallbackColumns(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addTextColumn(GlobalThroughputEntity::class.java, "cell_fallback")
            addTextColumn(IndoorEntity::class.java, "cell_fallback")
            addTextColumn(LocationCellEntity::class.java, "cell_fallback")
            addTextColumn(PingEntity::class.java, "cell_fallback")
            addTextColumn(SpeedTestEntity::class.java, "cell_fallback")
            addTextColumn(VideoEntity::class.java, "cell_fallback")
            addTextColumn(WebEntity::class.java, "cell_fallback")
        }
    }

    class AddPhoneCallDataSubscription(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addIntegerColumn(PhoneCallEntity::class.java, "data_subscription")
        }
    }

    class AddNrFrequencyRange(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addIntegerColumn(CellDataEntity::class.java, "nr_frequency_range", NrFrequencyRange.Unknown.value)
        }
    }

    /**
     * Drops four tables, each in its own try so the later drops still run after a failure.
     */
    class DeleteLegacyKpiClasses(
        private val connectionSource: ConnectionSource
    ) : WeplanSdkDatabaseChange(connectionSource) {

        @DatabaseTable(tableName = "app_cell_traffic")
        class AppCellTrafficEntity : BaseEntity()

        @DatabaseTable(tableName = "app_usage")
        class AppUsageEntity : BaseEntity()

        @DatabaseTable(tableName = "battery_status")
        class BatteryStatusEntity : BaseEntity()

        @DatabaseTable(tableName = "network_devices")
        class NetworkDevicesEntity : BaseEntity()

        override fun migrate() {
            try {
                TableUtils.dropTable<AppCellTrafficEntity, Int>(connectionSource, AppCellTrafficEntity::class.java, true)
            } catch (ex: Exception) {
            }
            try {
                TableUtils.dropTable<AppUsageEntity, Int>(connectionSource, AppUsageEntity::class.java, true)
            } catch (ex: Exception) {
            }
            try {
                TableUtils.dropTable<BatteryStatusEntity, Int>(connectionSource, BatteryStatusEntity::class.java, true)
            } catch (ex: Exception) {
            }
            try {
                TableUtils.dropTable<NetworkDevicesEntity, Int>(connectionSource, NetworkDevicesEntity::class.java, true)
            } catch (ex: Exception) {
            }
        }
    }

    /**
     * data_subscription defaults to 1 for cell data rows that already exist;
     * AddDataSubscriptionColumns uses the same default for seven other tables, while
     * AddPhoneCallDataSubscription adds the column without one.
     */
    class AddCellDataSubscription(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addIntegerColumn(CellDataEntity::class.java, "data_subscription", 1)
        }
    }

    class AddDataSubscriptionColumns(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addIntegerColumn(GlobalThroughputEntity::class.java, "data_subscription", 1)
            addIntegerColumn(IndoorEntity::class.java, "data_subscription", 1)
            addIntegerColumn(LocationCellEntity::class.java, "data_subscription", 1)
            addIntegerColumn(PingEntity::class.java, "data_subscription", 1)
            addIntegerColumn(SpeedTestEntity::class.java, "data_subscription", 1)
            addIntegerColumn(VideoEntity::class.java, "data_subscription", 1)
            addIntegerColumn(WebEntity::class.java, "data_subscription", 1)
        }
    }

    /**
     * trigger is TEXT defaulting to TriggerType.Unknown's value in quotes on all seven tables.
     */
    class AddTriggerColumns(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addTextColumn(GlobalThroughputEntity::class.java, "trigger", TriggerType.Unknown.value)
            addTextColumn(IndoorEntity::class.java, "trigger", TriggerType.Unknown.value)
            addTextColumn(LocationCellEntity::class.java, "trigger", TriggerType.Unknown.value)
            addTextColumn(PingEntity::class.java, "trigger", TriggerType.Unknown.value)
            addTextColumn(SpeedTestEntity::class.java, "trigger", TriggerType.Unknown.value)
            addTextColumn(VideoEntity::class.java, "trigger", TriggerType.Unknown.value)
            addTextColumn(WebEntity::class.java, "trigger", TriggerType.Unknown.value)
        }
    }

    /**
     * Both columns default to empty text, written as DEFAULT '', so rows from before the step hold
     * empty text rather than NULL.
     */
    class AddWifiProviderAsnColumns(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addTextColumn(CellDataEntity::class.java, "wifiProviderAsn", "")
            addTextColumn(WifiProviderEntity::class.java, "asn", "")
        }
    }

    /**
     * hostTestId defaults to empty text on three test tables.
     */
    class AddHostTestIdColumns(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addTextColumn(SpeedTestEntity::class.java, "hostTestId", "")
            addTextColumn(WebEntity::class.java, "hostTestId", "")
            addTextColumn(VideoEntity::class.java, "hostTestId", "")
        }
    }

    /**
     * origin defaults to CellOrigin.Unknown's integer value on the web and video tables.
     */
    class AddOriginColumns(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addIntegerColumn(WebEntity::class.java, "origin", CellOrigin.Unknown.value)
            addIntegerColumn(VideoEntity::class.java, "origin", CellOrigin.Unknown.value)
        }
    }

    /**
     * duration_5g and average_dbm_nr default to 0; the two WiFi columns are TEXT without default.
     */
    class AddPhoneCallDuration5gColumns(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addIntegerColumn(PhoneCallEntity::class.java, "duration_5g", 0)
            addIntegerColumn(PhoneCallEntity::class.java, "average_dbm_nr", 0)
            addTextColumn(PhoneCallEntity::class.java, "wifi_start")
            addTextColumn(PhoneCallEntity::class.java, "wifi_end")
        }
    }

    /**
     * bytes_histogram defaults to the text [] for global throughput rows that already exist.
     */
    class AddBytesHistogramColumn(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addTextColumn(GlobalThroughputEntity::class.java, "bytes_histogram", "[]")
        }
    }

    class CreateSpeedTestTable(
        connectionSource: ConnectionSource
    ) : WeplanSdkDatabaseChange(connectionSource) {

        override fun migrate() {
            createTable(SpeedTestEntity::class.java)
        }
    }

    /**
     * Cell data rows from before the step default to CallType.None, while AddPhoneCallCallType
     * gives phone call rows CallType.Call, and AddCallTypeColumns later gives seven more tables
     * the None default.
     */
    class AddCellDataCallType(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addIntegerColumn(CellDataEntity::class.java, "call_type", CallType.None.value)
        }
    }

    class AddPhoneCallCallType(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addIntegerColumn(PhoneCallEntity::class.java, "call_type", CallType.Call.value)
        }
    }

    /**
     * has_secondary_cell_data_list is INTEGER without default, so rows that predate the step read
     * NULL, not 0; the list columns are nullable TEXT.
     */
    class AddSecondaryCellDataColumns(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addTextColumn(CellDataEntity::class.java, "secondary_cell_data_list")
            addIntegerColumn(CellDataEntity::class.java, "has_secondary_cell_data_list")
            addTextColumn(GlobalThroughputEntity::class.java, "secondary_cell_list")
            addTextColumn(IndoorEntity::class.java, "secondary_cell_list")
            addTextColumn(LocationCellEntity::class.java, "secondary_cell_list")
            addTextColumn(PingEntity::class.java, "secondary_cell_list")
            addTextColumn(VideoEntity::class.java, "secondary_cell_list")
            addTextColumn(WebEntity::class.java, "secondary_cell_list")
        }
    }

    class CreateWebTable(
        connectionSource: ConnectionSource
    ) : WeplanSdkDatabaseChange(connectionSource) {

        override fun migrate() {
            createTable(WebEntity::class.java)
        }
    }

    class AddCallTypeColumns(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addIntegerColumn(GlobalThroughputEntity::class.java, "call_type", CallType.None.value)
            addIntegerColumn(IndoorEntity::class.java, "call_type", CallType.None.value)
            addIntegerColumn(LocationCellEntity::class.java, "call_type", CallType.None.value)
            addIntegerColumn(PingEntity::class.java, "call_type", CallType.None.value)
            addIntegerColumn(SpeedTestEntity::class.java, "call_type", CallType.None.value)
            addIntegerColumn(VideoEntity::class.java, "call_type", CallType.None.value)
            addIntegerColumn(WebEntity::class.java, "call_type", CallType.None.value)
        }
    }

    class AddPhoneCallNeighbouringCells(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addTextColumn(PhoneCallEntity::class.java, "neighbouring_cells_start", "[]")
            addTextColumn(PhoneCallEntity::class.java, "neighbouring_cells_end", "[]")
        }
    }

    /**
     * app_bytes_in, app_bytes_out and bytes_app are INTEGER without default.
     */
    class AddAppBytesColumns(
        private val connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addIntegerColumn(CellDataEntity::class.java, "app_bytes_in")
            addIntegerColumn(CellDataEntity::class.java, "app_bytes_out")
            addIntegerColumn(GlobalThroughputEntity::class.java, "bytes_app")
        }
    }

    /**
     * Five INTEGER columns without default on the cell data table, one for each data activity
     * state in the names.
     */
    class AddDataActivityMillisColumns(
        private val connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addIntegerColumn(CellDataEntity::class.java, "da_in_millis")
            addIntegerColumn(CellDataEntity::class.java, "da_out_millis")
            addIntegerColumn(CellDataEntity::class.java, "da_inout_millis")
            addIntegerColumn(CellDataEntity::class.java, "da_none_millis")
            addIntegerColumn(CellDataEntity::class.java, "da_dormant_millis")
        }
    }

    /**
     * opinion_score is INTEGER without default on the phone call table; AddPingOriginColumns adds
     * the same column to six test tables.
     */
    class AddPhoneCallOpinionScore(
        private val connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addIntegerColumn(PhoneCallEntity::class.java, "opinion_score")
        }
    }

    /**
     * Adds a nullable call_id TEXT column to eleven tables.
     */
    class AddCallIdColumns(
        private val connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addTextColumn(CellDataEntity::class.java, "call_id")
            addTextColumn(GlobalThroughputEntity::class.java, "call_id")
            addTextColumn(IndoorEntity::class.java, "call_id")
            addTextColumn(LocationCellEntity::class.java, "call_id")
            addTextColumn(PhoneCallEntity::class.java, "call_id")
            addTextColumn(PingEntity::class.java, "call_id")
            addTextColumn(SpeedTestEntity::class.java, "call_id")
            addTextColumn(TraceRouteEntity::class.java, "call_id")
            addTextColumn(VideoEntity::class.java, "call_id")
            addTextColumn(YoutubeEntity::class.java, "call_id")
            addTextColumn(WebEntity::class.java, "call_id")
        }
    }

    /**
     * Adds a nullable content_id INTEGER column to the same eleven tables as the call_id step.
     */
    class AddContentIdColumns(
        private val connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addIntegerColumn(CellDataEntity::class.java, "content_id")
            addIntegerColumn(GlobalThroughputEntity::class.java, "content_id")
            addIntegerColumn(IndoorEntity::class.java, "content_id")
            addIntegerColumn(LocationCellEntity::class.java, "content_id")
            addIntegerColumn(PhoneCallEntity::class.java, "content_id")
            addIntegerColumn(PingEntity::class.java, "content_id")
            addIntegerColumn(SpeedTestEntity::class.java, "content_id")
            addIntegerColumn(TraceRouteEntity::class.java, "content_id")
            addIntegerColumn(VideoEntity::class.java, "content_id")
            addIntegerColumn(YoutubeEntity::class.java, "content_id")
            addIntegerColumn(WebEntity::class.java, "content_id")
        }
    }

    /**
     * Adds a nullable content INTEGER column to the same eleven tables.
     */
    class AddContentColumns(
        private val connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addIntegerColumn(CellDataEntity::class.java, "content")
            addIntegerColumn(GlobalThroughputEntity::class.java, "content")
            addIntegerColumn(IndoorEntity::class.java, "content")
            addIntegerColumn(LocationCellEntity::class.java, "content")
            addIntegerColumn(PhoneCallEntity::class.java, "content")
            addIntegerColumn(PingEntity::class.java, "content")
            addIntegerColumn(SpeedTestEntity::class.java, "content")
            addIntegerColumn(TraceRouteEntity::class.java, "content")
            addIntegerColumn(VideoEntity::class.java, "content")
            addIntegerColumn(YoutubeEntity::class.java, "content")
            addIntegerColumn(WebEntity::class.java, "content")
        }
    }

    /**
     * wifiEnabled is INTEGER without default on the same eleven tables, so rows from before the
     * step read NULL rather than 0.
     */
    class AddWifiEnabledColumns(
        private val connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addIntegerColumn(CellDataEntity::class.java, "wifiEnabled")
            addIntegerColumn(GlobalThroughputEntity::class.java, "wifiEnabled")
            addIntegerColumn(IndoorEntity::class.java, "wifiEnabled")
            addIntegerColumn(LocationCellEntity::class.java, "wifiEnabled")
            addIntegerColumn(PhoneCallEntity::class.java, "wifiEnabled")
            addIntegerColumn(PingEntity::class.java, "wifiEnabled")
            addIntegerColumn(SpeedTestEntity::class.java, "wifiEnabled")
            addIntegerColumn(TraceRouteEntity::class.java, "wifiEnabled")
            addIntegerColumn(VideoEntity::class.java, "wifiEnabled")
            addIntegerColumn(YoutubeEntity::class.java, "wifiEnabled")
            addIntegerColumn(WebEntity::class.java, "wifiEnabled")
        }
    }

    /**
     * Deletes every speed test row through ORMLite; the table and its columns stay as they are.
     */
    class ClearSpeedTestTable(
        private val connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            TableUtils.clearTable(connectionSource, SpeedTestEntity::class.java)
        }
    }

    /**
     * hasIpv6Support defaults to 0 for WiFi provider rows that already exist.
     */
    class AddWifiProviderIpv6Support(
        private val connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addIntegerColumn(WifiProviderEntity::class.java, "hasIpv6Support", 0)
        }
    }

    class AddPingIpVersion(
        private val connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            // Ping rows stored before the step receive IpVersion.IpV4's integer value as
            // ip_version.
            addIntegerColumn(PingEntity::class.java, "ip_version", IpVersion.IpV4.value)
        }
    }

    /**
     * destination and ping_params are TEXT without default.
     */
    class AddPingDestinationColumns(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addTextColumn(PingEntity::class.java, "destination")
            addTextColumn(PingEntity::class.java, "ping_params")
        }
    }

    /**
     * Adds a nullable neighbouring_cell_list TEXT column to eleven tables.
     */
    class AddNeighbouringCellListColumns(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addTextColumn(CellDataEntity::class.java, "neighbouring_cell_list")
            addTextColumn(GlobalThroughputEntity::class.java, "neighbouring_cell_list")
            addTextColumn(IndoorEntity::class.java, "neighbouring_cell_list")
            addTextColumn(LocationCellEntity::class.java, "neighbouring_cell_list")
            addTextColumn(PhoneCallEntity::class.java, "neighbouring_cell_list")
            addTextColumn(PingEntity::class.java, "neighbouring_cell_list")
            addTextColumn(SpeedTestEntity::class.java, "neighbouring_cell_list")
            addTextColumn(TraceRouteEntity::class.java, "neighbouring_cell_list")
            addTextColumn(VideoEntity::class.java, "neighbouring_cell_list")
            addTextColumn(WebEntity::class.java, "neighbouring_cell_list")
            addTextColumn(YoutubeEntity::class.java, "neighbouring_cell_list")
        }
    }

    /**
     * data_activity defaults to DataActivityType.UNKNOWN's integer value on eleven tables.
     */
    class AddDataActivityColumns(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addIntegerColumn(CellDataEntity::class.java, "data_activity", DataActivityType.UNKNOWN.value)
            addIntegerColumn(GlobalThroughputEntity::class.java, "data_activity", DataActivityType.UNKNOWN.value)
            addIntegerColumn(IndoorEntity::class.java, "data_activity", DataActivityType.UNKNOWN.value)
            addIntegerColumn(LocationCellEntity::class.java, "data_activity", DataActivityType.UNKNOWN.value)
            addIntegerColumn(PhoneCallEntity::class.java, "data_activity", DataActivityType.UNKNOWN.value)
            addIntegerColumn(PingEntity::class.java, "data_activity", DataActivityType.UNKNOWN.value)
            addIntegerColumn(SpeedTestEntity::class.java, "data_activity", DataActivityType.UNKNOWN.value)
            addIntegerColumn(TraceRouteEntity::class.java, "data_activity", DataActivityType.UNKNOWN.value)
            addIntegerColumn(VideoEntity::class.java, "data_activity", DataActivityType.UNKNOWN.value)
            addIntegerColumn(WebEntity::class.java, "data_activity", DataActivityType.UNKNOWN.value)
            addIntegerColumn(YoutubeEntity::class.java, "data_activity", DataActivityType.UNKNOWN.value)
        }
    }

    /**
     * Both count columns default to 0 for KPI usage rows that already exist.
     */
    class AddKpiUsageCountColumns(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addIntegerColumn(KpiUsageEntity::class.java, "event_count", 0)
            addIntegerColumn(KpiUsageEntity::class.java, "count_analytics_event", 0)
        }
    }

    /**
     * Gives the ping table origin, hostTestId and opinion_score, origin and hostTestId with the
     * same defaults used earlier for the web and video tables, and adds opinion_score without
     * default to five more test tables.
     */
    class AddPingOriginColumns(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addIntegerColumn(PingEntity::class.java, "origin", CellOrigin.Unknown.value)
            addTextColumn(PingEntity::class.java, "hostTestId", "")
            addIntegerColumn(PingEntity::class.java, "opinion_score")
            addIntegerColumn(SpeedTestEntity::class.java, "opinion_score")
            addIntegerColumn(TraceRouteEntity::class.java, "opinion_score")
            addIntegerColumn(VideoEntity::class.java, "opinion_score")
            addIntegerColumn(WebEntity::class.java, "opinion_score")
            addIntegerColumn(YoutubeEntity::class.java, "opinion_score")
        }
    }

    class CreateTraceRouteTable(
        connectionSource: ConnectionSource
    ) : WeplanSdkDatabaseChange(connectionSource) {

        override fun migrate() {
            createTable(TraceRouteEntity::class.java)
        }
    }

    class CreateYoutubeTable(
        connectionSource: ConnectionSource
    ) : WeplanSdkDatabaseChange(connectionSource) {

        override fun migrate() {
            createTable(YoutubeEntity::class.java)
        }
    }

    class CreateKpiUsageTable(
        connectionSource: ConnectionSource
    ) : WeplanSdkDatabaseChange(connectionSource) {

        override fun migrate() {
            createTable(KpiUsageEntity::class.java)
        }
    }

    /**
     * latest_coverage_on_cell defaults to the text '0', limited_coverage_primary_cell has no
     * default, and limited_coverage_secondary_cells defaults to the text [].
     */
    class AddCoverageColumns(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addTextColumn(CellDataEntity::class.java, "latest_coverage_on_cell", "0")
            addTextColumn(CellDataEntity::class.java, "limited_coverage_primary_cell")
            addTextColumn(CellDataEntity::class.java, "limited_coverage_secondary_cells", "[]")
        }
    }

    /**
     * validated defaults to 1, so SDK config rows that exist before the step read 1.
     */
    class AddSdkConfigValidated(
        connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addIntegerColumn(SdkConfigEntity::class.java, "validated", 1)
        }
    }

    /**
     * Runs one table rebuild after initialising the date utility with the context given here.
     */
    class RunDateAndSdkMigrations(
        private val context: Context,
        private val connectionSource: ConnectionSource,
        private val database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            // Initialisation happens once, before the loop, and is outside the try, so an
            // exception here escapes migrate().
            WeplanDateUtils.init(context)
            migrations(connectionSource, database).forEach {
                // Each rebuild runs in its own try, so an exception from one is dropped and the
                // loop carries on to the next entry.
                try {
                    it.migrate()
                } catch (ex: Exception) {
                }
            }
        }

        /**
         * Version83TableRebuild is built with both handles; as a TableRebuildMigration it brings
         * its own entity factory and mapRow, and its migrate() is the rename, create, copy and
         * drop sequence.
         */
        private fun migrations(connectionSource: ConnectionSource, database: SQLiteDatabase): List<TableRebuildMigration> =
            listOf(
                Version83TableRebuild(connectionSource, database)
            )
    }

    /**
     * Same pattern as RunDateAndSdkMigrations, running Version82TableRebuild.
     */
    class RunLocationCellMigrations(
        private val context: Context,
        private val connectionSource: ConnectionSource,
        private val database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            WeplanDateUtils.init(context)
            migrations(connectionSource, database).forEach {
                try {
                    it.migrate()
                } catch (ex: Exception) {
                }
            }
        }

        private fun migrations(connectionSource: ConnectionSource, database: SQLiteDatabase): List<TableRebuildMigration> =
            listOf(Version82TableRebuild(connectionSource, database))
    }

    /**
     * Same pattern again, running Version56TableRebuild.
     */
    class RunVersion56Migrations(
        private val context: Context,
        private val connectionSource: ConnectionSource,
        private val database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            WeplanDateUtils.init(context)
            migrations(connectionSource, database).forEach {
                try {
                    it.migrate()
                } catch (ex: Exception) {
                }
            }
        }

        private fun migrations(connectionSource: ConnectionSource, database: SQLiteDatabase): List<TableRebuildMigration> =
            listOf(Version56TableRebuild(connectionSource, database))
    }

    /**
     * Runs four table rebuilds in list order after initialising the date utility; each sits under
     * its own try, so a failure in one does not stop the later ones.
     */
    class RunMultipleMigrations(
        private val context: Context,
        private val connectionSource: ConnectionSource,
        private val database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            WeplanDateUtils.init(context)
            migrations(connectionSource, database).forEach {
                try {
                    it.migrate()
                } catch (ex: Exception) {
                }
            }
        }

        private fun migrations(connectionSource: ConnectionSource, database: SQLiteDatabase): List<TableRebuildMigration> =
            listOf(
                Version51FirstTableRebuild(connectionSource, database),
                Version51SecondTableRebuild(connectionSource, database),
                Version51ThirdTableRebuild(connectionSource, database),
                Version51FourthTableRebuild(connectionSource, database)
            )
    }

    /**
     * Maps a schema version number to a change object; each call builds a new instance bound to
     * the given handles.
     */
    internal companion object Factory {
        fun create(
            context: Context,
            connectionSource: ConnectionSource,
            db: SQLiteDatabase,
            version: Int
        ): WeplanSdkDatabaseChange {
            // Numbers without a branch, such as 1, 2, 6, 17, 29 or anything above 104, fall
            // through to NoOpMigration, as do several listed versions. Changes that issue raw SQL
            // receive db, and those that need a Context receive context.
            return when (version) {
                3 -> NoOpMigration(connectionSource)
                4 -> CreateSdkPreferenceTable(connectionSource)
                5 -> NoOpMigration(connectionSource)
                7 -> CreateCellIdentityTable(connectionSource)
                8 -> MigrateAccountDataToUserModule(context, connectionSource, db)
                9 -> AddWifiBssidColumns(connectionSource, db)
                10 -> CreatePingTable(connectionSource)
                11 -> AddCellDataTimestampColumns(connectionSource, db)
                12 -> AddProviderRangeColumns(connectionSource, db)
                13 -> CreateScanWifiSnapshotTable(connectionSource)
                14 -> CreateLocationGroupTable(connectionSource)
                // Versions 14 and 15 both create the location group table; the second does nothing
                // when the first already created it.
                15 -> CreateLocationGroupTableAgain(connectionSource)
                16 -> CreateGlobalThroughputTable(connectionSource)
                18 -> CreatePhoneCallTable(connectionSource)
                19 -> AddScanWifiColumns(connectionSource, db)
                20 -> NoOpMigration(connectionSource)
                21 -> NoOpMigration(connectionSource)
                22 -> AddLocationGroupMobility(connectionSource, db)
                23 -> AddGlobalThroughputColumns(connectionSource, db)
                24 -> AddPhoneCallOffhookColumns(connectionSource, db)
                25 -> AddPingScreenStateColumns(connectionSource, db)
                26 -> NoOpMigration(connectionSource)
                27 -> CreateIndoorTable(connectionSource)
                28 -> NoOpMigration(connectionSource)
                30 -> AddDataRoamingColumn(connectionSource, db)
                31 -> AddWifiDataColumn(connectionSource, db)
                32 -> AddIndoorDataSimConnectionStatus(connectionSource, db)
                33 -> AddDataSimConnectionStatusColumns(connectionSource, db)
                34 -> AddSdkVersionColumns(connectionSource, db)
                35 -> AddCallStatusColumn(connectionSource, db)
                36 -> CreateLocationCellTable(connectionSource)
                37 -> AddLocationCellSecondaryCells(connectionSource, db)
                38 -> AddLocationCellConnectionColumns(connectionSource, db)
                39 -> AddIndoorNeighbouringCells(connectionSource, db)
                40 -> RemoveCallDeprecatedClasses(connectionSource)
                41 -> AddGlobalThroughputServiceState(connectionSource, db)
                42 -> AddDataConnectivityColumns(connectionSource, db)
                43 -> AddDeviceColumns(connectionSource, db)
                44 -> AddCoverageStatusColumns(connectionSource, db)
                45 -> AddNrStateColumn(connectionSource, db)
                46 -> AddServiceStateColumns(connectionSource, db)
                47 -> AddSecondaryCellColumns(connectionSource, db)
                // Same class as version 41; its column check makes this step a no-op when version
                // 41 already added service_state.
                48 -> AddGlobalThroughputServiceState(connectionSource, db)
                49 -> AddIndoorConnectivityColumns(connectionSource, db)
                50 -> CreateVideoTable(connectionSource)
                // Versions 51, 56, 82 and 83 run table rebuild groups, which need the Context for
                // date initialisation as well as both handles.
                51 -> RunMultipleMigrations(context, connectionSource, db)
                52 -> AddSubscriptionIdColumns(connectionSource, db)
                53 -> AddCarrierAggregationColumns(connectionSource, db)
                54 -> AddCellTimestampColumn(connectionSource, db)
                55 -> AddProcessInfoColumns(connectionSource, db)
                56 -> RunVersion56Migrations(context, connectionSource, db)
                57 -> DeleteScreenMobilityAppThroughputActiveSnapshotAndLogInfoTables(connectionSource)
                58 -> AddAppForegroundColumns(connectionSource, db)
                59 -> AddIdleStateColumns(connectionSource, db)
                60 -> AddWifiProviderPrivateIp(connectionSource, db)
                61 -> AddWifiTxColumns(connectionSource, db)
                62 -> AddCellDbmRangeColumns(connectionSource, db)
                63 -> CreateWebTable(connectionSource)
                64 -> AddSecondaryCellDataColumns(connectionSource, db)
                65 -> AddPhoneCallCallType(connectionSource, db)
                66 -> AddCellDataCallType(connectionSource, db)
                67 -> CreateSpeedTestTable(connectionSource)
                68 -> AddBytesHistogramColumn(connectionSource, db)
                69 -> AddPhoneCallDuration5gColumns(connectionSource, db)
                70 -> AddOriginColumns(connectionSource, db)
                71 -> AddHostTestIdColumns(connectionSource, db)
                72 -> AddWifiProviderAsnColumns(connectionSource, db)
                73 -> AddTriggerColumns(connectionSource, db)
                74 -> AddCellFallbackColumns(connectionSource, db)
                75 -> AddDataSubscriptionColumns(connectionSource, db)
                76 -> AddCellDataSubscription(connectionSource, db)
                77 -> AddNrFrequencyRange(connectionSource, db)
                78 -> AddPhoneCallDataSubscription(connectionSource, db)
                79 -> DeleteLegacyKpiClasses(connectionSource)
                80 -> AddCallTypeColumns(connectionSource, db)
                81 -> AddPhoneCallNeighbouringCells(connectionSource, db)
                82 -> RunLocationCellMigrations(context, connectionSource, db)
                83 -> RunDateAndSdkMigrations(context, connectionSource, db)
                84 -> AddSdkConfigValidated(connectionSource, db)
                85 -> AddCoverageColumns(connectionSource, db)
                86 -> CreateTraceRouteTable(connectionSource)
                87 -> CreateYoutubeTable(connectionSource)
                88 -> CreateKpiUsageTable(connectionSource)
                89 -> AddPingOriginColumns(connectionSource, db)
                90 -> AddKpiUsageCountColumns(connectionSource, db)
                91 -> AddDataActivityColumns(connectionSource, db)
                92 -> AddNeighbouringCellListColumns(connectionSource, db)
                93 -> AddPingDestinationColumns(connectionSource, db)
                94 -> AddPingIpVersion(connectionSource, db)
                95 -> AddWifiProviderIpv6Support(connectionSource, db)
                96 -> ClearSpeedTestTable(connectionSource, db)
                97 -> AddWifiEnabledColumns(connectionSource, db)
                98 -> AddContentColumns(connectionSource, db)
                99 -> AddContentIdColumns(connectionSource, db)
                100 -> AddCallIdColumns(connectionSource, db)
                101 -> AddPhoneCallOpinionScore(connectionSource, db)
                102 -> AddDataActivityMillisColumns(connectionSource, db)
                103 -> AddAppBytesColumns(connectionSource, db)
                // AddElementIdCountColumn is declared after this object; the place of a nested
                // class declaration does not affect this reference.
                104 -> AddElementIdCountColumn(connectionSource, db)
                else -> NoOpMigration(connectionSource)
            }
        }
    }

    /**
     * Adds element_id_count as INTEGER without default, so cell data rows from before the step
     * hold NULL.
     */
    class AddElementIdCountColumn(
        private val connectionSource: ConnectionSource,
        database: SQLiteDatabase
    ) : AddColumnMigration(connectionSource, database) {

        override fun migrate() {
            addIntegerColumn(
                CellDataEntity::class.java,
                "element_id_count")
        }
    }

    @Suppress("UNUSED")
    abstract class BaseEntity {

        /**
         * generatedId lets the database assign the key, and allowGeneratedIdInsert also accepts an
         * explicitly set id on insert.
         */
        @DatabaseField(allowGeneratedIdInsert = true, generatedId = true, columnName = "_id")
        private var id: Int = 0
    }
}
