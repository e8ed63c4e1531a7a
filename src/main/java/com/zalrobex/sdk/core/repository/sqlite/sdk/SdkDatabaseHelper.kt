/*
 * Owns the SDK's SQLite file through ORMLite and hands out a single shared helper. onCreate makes
 * a table for each class in entityClasses. onUpgrade runs the numbered version steps in ascending
 * order. get ties the cached instance to the application context, and
 * SdkDataOrmLiteBasicDataSource takes its daos from that instance.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils
import com.zalrobex.sdk.core.database.sdk.changes.WeplanSdkDatabaseChange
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
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.TraceRouteEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.VideoEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.WebEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.WifiProviderEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.YoutubeEntity

/**
 * The SDK's SQLite database. A new install gets every table at once; an older database is brought
 * up one version at a time by WeplanSdkDatabaseChange.
 */
internal class SdkDatabaseHelper private constructor(private val context: Context) :
    OrmLiteSqliteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    override fun onCreate(database: SQLiteDatabase, connectionSource: ConnectionSource) {
        // createTableIfNotExists lets this run against a file where some tables already exist
        // without failing on them.
        entityClasses.forEach { TableUtils.createTableIfNotExists(connectionSource, it) }
    }

    override fun onUpgrade(database: SQLiteDatabase, connectionSource: ConnectionSource, oldVersion: Int, newVersion: Int) {
        // Runs every step from oldVersion + 1 through newVersion inclusive, in order. For example,
        // going from 101 to 104 runs changes 102, 103 and 104, so each change finds the schema the
        // previous one left.
        for (version in oldVersion + 1..newVersion) {
            WeplanSdkDatabaseChange.create(context, connectionSource, database, version).migrate()
        }
    }

    companion object {
        const val DATABASE_NAME = "weplan_sdk.db"
        /**
         * Raising this number makes the open helper call onUpgrade on existing files, and its loop
         * then asks WeplanSdkDatabaseChange for every version up to this one.
         */
        const val DATABASE_VERSION = 104

        /**
         * The tables onCreate makes. A new entity class must be listed here to get a table on a
         * fresh install.
         */
        val entityClasses: List<Class<*>> = listOf(
            CellDataEntity::class.java, CellIdentityEntity::class.java, GlobalThroughputEntity::class.java,
            IndoorEntity::class.java, KpiUsageEntity::class.java, LocationCellEntity::class.java,
            LocationGroupEntity::class.java, PhoneCallEntity::class.java, PingEntity::class.java,
            ScanWifiSnapshotEntity::class.java, SdkConfigEntity::class.java, SdkPreferenceEntity::class.java,
            SpeedTestEntity::class.java, TraceRouteEntity::class.java, VideoEntity::class.java,
            WebEntity::class.java, WifiProviderEntity::class.java, YoutubeEntity::class.java
        )

        /**
         * Volatile, so the unlocked first read sees a helper that another thread has fully
         * published.
         */
        @Volatile
        private var instance: SdkDatabaseHelper? = null

        /** One helper per application context. */
        fun get(context: Context): SdkDatabaseHelper {
            // If applicationContext is null, the given context is used instead.
            val appContext = context.applicationContext ?: context
            // Double-checked: the fast path returns the cached helper only when its context is the
            // same object. Otherwise the locked path checks again and builds a new helper, which
            // replaces the old one.
            return instance?.takeIf { it.context === appContext } ?: synchronized(this) {
                instance?.takeIf { it.context === appContext }
                    ?: SdkDatabaseHelper(appContext).also { instance = it }
            }
        }
    }
}
