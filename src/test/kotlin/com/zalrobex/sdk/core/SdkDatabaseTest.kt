/*
 * Checks the SDK's SQLite layer under Robolectric in two ways. One test builds a version 2 schema
 * by hand in an in-memory database. It then passes the database to WeplanSdkDatabaseChange one
 * version at a time, from 3 through 104, and inspects the columns, rows and shared preferences
 * that result. The other test uses four data sources on the application context, writing a row
 * through each and reading it back. After each test, the main looper is drained.
 */
package com.zalrobex.sdk.core

import testing.drainMainLooper
import org.junit.After

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import com.j256.ormlite.android.AndroidConnectionSource
import com.j256.ormlite.table.TableUtils
import com.zalrobex.sdk.core.database.sdk.changes.WeplanSdkDatabaseChange
import com.zalrobex.sdk.core.database.user.changes.UserDatabaseChange
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqlPreferenceDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqlWifiScanSnapshotDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqliteWifiProviderDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SyncableEventDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.CellDataEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SdkConfigEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.WifiProviderEntity
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.MobilityStatus
import com.zalrobex.weplansdk.SdkSubscription
import com.zalrobex.weplansdk.SimConnectionStatus
import com.zalrobex.weplansdk.VideoSnapshot
import com.zalrobex.weplansdk.WifiProvider
import com.zalrobex.weplansdk.WifiScanSnapshot
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SdkDatabaseTest {
    @After
    fun drainQueuedWork() = drainMainLooper()


    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Reads a table's column names without fetching any rows. LIMIT 0 gives an empty cursor that
     * still carries the result's column list, and use closes that cursor. The backticks quote the
     * table name as an identifier.
     */
    private fun columns(db: SQLiteDatabase, table: String): List<String> =
        db.rawQuery("SELECT * FROM `$table` LIMIT 0", null).use { it.columnNames.toList() }

    @Test
    fun upgradesAVersionTwoDatabaseToTheLast() {
        // Passing null opens an in-memory database, so each run starts from an empty schema and
        // leaves no file behind.
        val db = SQLiteDatabase.create(null)
        val connectionSource = AndroidConnectionSource(db)
        // Tables of a version 2 database, one stored cell row and the legacy account row.
        listOf(CellDataEntity::class.java, WifiProviderEntity::class.java, SdkConfigEntity::class.java)
            .forEach { TableUtils.createTable(connectionSource, it) }
        // One cell row that exists before any migration lets the later checks see what the
        // migrations write into new columns of old rows.
        db.execSQL("INSERT INTO cell_data (timestamp) VALUES (5)")
        // account_info is made with raw SQL rather than an entity class. The final assertions
        // expect the migrations to drop this table and keep its account id in shared preferences.
        db.execSQL("CREATE TABLE account_info (id_weplan_account INTEGER, id_relation_line_plan INTEGER, creation_timestamp INTEGER)")
        db.execSQL("INSERT INTO account_info VALUES (77, 3, 1000)")

        // Applies each schema change in ascending order, as an upgrade would. Each step runs on
        // the schema the earlier steps left, so skipping or reordering a version would leave later
        // changes without the columns they expect.
        for (version in 3..104) {
            WeplanSdkDatabaseChange.create(context, connectionSource, db, version).migrate()
            // A ping stored before version 51 rebuilds the ping table.
            if (version == 50) db.execSQL("INSERT INTO ping (timestamp, sdk_version) VALUES (7, 300)")
        }

        // containsAll only checks that the three columns are present, not where they sit in the
        // table.
        assertTrue(columns(db, "cell_data").containsAll(listOf("element_id_count", "limited_coverage_secondary_cells", "provider_ip_range")))
        assertTrue(columns(db, "ping").contains("ip_version"))
        // Exactly one ping row remains, and it holds the values inserted at version 50 (timestamp
        // 7, sdk_version 300). So rebuilding the table carries the old rows over.
        db.rawQuery("SELECT timestamp, sdk_version FROM ping", null).use {
            assertEquals(1, it.count)
            it.moveToFirst()
            assertEquals(7L to 300, it.getLong(0) to it.getInt(1))
        }
        // The cell row stored at timestamp 5 gets NULL for provider_ip_range but the text "[]" for
        // limited_coverage_secondary_cells. So that second column is filled with a default in old
        // rows rather than left null.
        db.rawQuery("SELECT provider_ip_range, limited_coverage_secondary_cells FROM cell_data", null).use {
            it.moveToFirst()
            assertTrue(it.isNull(0))
            assertEquals("[]", it.getString(1))
        }
        // A count of 0 rows in sqlite_master named account_info shows the legacy table no longer
        // exists.
        assertEquals(0, db.rawQuery("SELECT name FROM sqlite_master WHERE name = 'account_info'", null).use { it.count })
        val account = context.getSharedPreferences(UserDatabaseChange.PREFERENCES_NAME, Context.MODE_PRIVATE)
        // 77 is the id_weplan_account value from the legacy row. Reading the default 0 instead
        // would show the value was not carried over.
        assertEquals(77, account.getInt(UserDatabaseChange.KEY_WEPLAN_ACCOUNT_ID, 0))
    }

    @Test
    fun dataSourcesWriteAndReadRows() {
        val preferences = SqlPreferenceDataSource(context)
        preferences.saveLongPreference("last_sync", 99L)
        // Saving the same key a second time must replace the first value, so the read returns 100
        // and not 99.
        preferences.saveLongPreference("last_sync", 100L)
        assertEquals(100L, preferences.getLongPreference("last_sync", 0L))
        // A key that was never saved returns the supplied default, true.
        assertEquals(true, preferences.getBooleanPreference("missing", true))

        val providers = SqliteWifiProviderDataSource(context)
        providers.save(object : WifiProvider {
            override val wifiBssid = "aa:bb:cc:dd:ee:ff"
            override val privateIp = "private"
            override val providerName = "Example ISP"
            override val providerAsn = "AS1"
            // Long.MAX_VALUE puts the expiry as far ahead as a millisecond timestamp can go.
            override val expireDate = WeplanDate(Long.MAX_VALUE)
        })
        assertEquals("Example ISP", providers.getByBssid("aa:bb:cc:dd:ee:ff")?.providerName)
        // Looking up a BSSID that was never saved returns null rather than throwing.
        assertNull(providers.getByBssid("00:00:00:00:00:01"))

        val subscription = object : SdkSubscription { override val subscriptionId = 2 }
        val scans = SqlWifiScanSnapshotDataSource(context)
        scans.save(object : WifiScanSnapshot {
            override val date = WeplanDate(3_000L)
            override val wifiData = null
            override val location = null
            override val scanWifiList = emptyList<com.zalrobex.sdk.core.domain.controller.data.wifi.scan.ScanWifiData>()
            override val mobilityStatus = MobilityStatus.WALKING
            override val totalWifiCount = 4
            override val simConnectionStatus: SimConnectionStatus = SimConnectionStatus.Default
        }, subscription)
        // With only one saved row, getLast can only return that row. The !! fails the test if
        // nothing was stored.
        val last = scans.getLast()!!
        assertEquals(2, last.subscriptionId)
        assertEquals(MobilityStatus.WALKING, last.getScanWifiSnapshot()!!.mobilityStatus)
        // deleteById returns how many rows it removed. 1 shows that the id read back names the
        // stored row.
        assertEquals(1, scans.deleteById(listOf(last.id)))

        val videos = SyncableEventDataSource.Video(context)
        videos.save(object : VideoSnapshot {
            override val sdkVersion = 401
            override val sdkVersionName = "4.13.4"
            override val subscriptionId = 2
            override val date = WeplanDate(4_000L)
        }, subscription)
        // The range from 0 to 10,000 ms with a limit of 10 covers the video saved at 4,000 ms, so
        // exactly that one timestamp comes back.
        assertEquals(listOf(4_000L), videos.getData(0L, 10_000L, 10).map { it.timestamp })
    }
}
