/*
 * Caches Wi-Fi providers in an ORMLite table, found by BSSID or, for rows stored under the
 * placeholder BSSID, by private IP. The lookups order by _id descending, so the newest matching
 * row wins. Errors are swallowed: deletes do nothing, and lookups return null or an empty list.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.datasource

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.SdkDataOrmLiteBasicDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.WifiProviderEntity
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.weplansdk.WifiProvider
import com.zalrobex.weplansdk.WifiProviderDataSource
import java.sql.SQLException

internal class SqliteWifiProviderDataSource(
    context: Context) : SdkDataOrmLiteBasicDataSource<WifiProviderEntity>(context, WifiProviderEntity::class.java), WifiProviderDataSource {

    override fun deleteAll() {
        try {
            dao.deleteBuilder().delete()
        } catch (e: SQLException) {
        }
    }

    /**
     * The lt filter removes only rows whose expires_at is strictly earlier than the current time
     * in millis. Rows with a real BSSID stay until deleteAll.
     */
    override fun deleteExpired() {
        try {
            // Only entries stored under the placeholder BSSID expire
            dao.deleteBuilder().apply {
                where()
                    .eq("wifi_bssid", "02:00:00:00:00:00")
                    .and()
                    .lt("expires_at", WeplanDateUtils.nowMillis())
            }.delete()
        } catch (e: SQLException) {
        }
    }

    /**
     * Returns every row, newest first.
     */
    fun getAll(): List<WifiProvider> {
        return try {
            dao.queryBuilder().orderBy("_id", false).query()
        } catch (e: SQLException) {
            emptyList()
        }
    }

    /**
     * If several rows share the BSSID, the one with the highest _id is returned.
     */
    override fun getByBssid(bssid: String): WifiProvider? {
        return try {
            dao.queryBuilder().orderBy("_id", false).where().apply {
                eq("wifi_bssid", bssid)
            }.queryForFirst()
        } catch (e: SQLException) {
            null
        }
    }

    /**
     * For a network whose BSSID was stored as the placeholder, the private IP is the only thing
     * that tells the rows apart. This lookup therefore needs both conditions to match.
     */
    override fun getUnknownWifiProviderByIp(ip: String): WifiProvider? {
        return try {
            dao.queryBuilder().orderBy("_id", false).where().apply {
                eq("private_ip", ip).and()
                eq("wifi_bssid", "02:00:00:00:00:00")
            }.queryForFirst()
        } catch (e: SQLException) {
            null
        }
    }

    override fun save(data: WifiProvider) {
        saveRaw(WifiProviderEntity().invoke(data))
    }
}
