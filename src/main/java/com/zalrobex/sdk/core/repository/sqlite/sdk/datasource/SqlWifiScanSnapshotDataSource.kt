/*
 * Stores Wi-Fi scan snapshots in ORMLite, each tagged with the subscription id it was recorded
 * under. Reads filter by timestamp or take the newest row, and deletes go through deleteBatch
 * using row ids. Query errors return empty results instead of throwing.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.datasource

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.SdkDataOrmLiteBasicDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.ScanWifiSnapshotEntity
import com.zalrobex.weplansdk.SdkSubscription
import com.zalrobex.weplansdk.WifiScanSnapshot
import com.zalrobex.weplansdk.WifiScanSnapshotDataSource
import java.sql.SQLException

internal class SqlWifiScanSnapshotDataSource(
    context: Context): SdkDataOrmLiteBasicDataSource<ScanWifiSnapshotEntity>(context, ScanWifiSnapshotEntity::class.java), WifiScanSnapshotDataSource {

    override fun deleteById(idList: List<Int>): Int {
        return deleteBatch(idList)
    }

    /**
     * Only the entities' ids are passed to deleteBatch, so the other fields play no part in which
     * rows are deleted.
     */
    override fun deleteData(data: List<ScanWifiSnapshotEntity>): Int {
        return deleteBatch(data.map { it.id })
    }

    /**
     * SQL BETWEEN includes both ends, so a snapshot stamped exactly at startMillis or at endMillis
     * is returned. Rows come back in ascending _id order, at most limit of them, and a
     * SQLException gives an empty list.
     */
    override fun getData(startMillis: Long, endMillis: Long, limit: Long): List<ScanWifiSnapshotEntity> {
        return try {
            dao.queryBuilder().limit(limit).orderBy("_id", true).where().between("timestamp", startMillis, endMillis).query()
        } catch (e: SQLException) {
            emptyList()
        }

    }

    /**
     * Sorts by timestamp descending and keeps one row. An empty table or a SQLException both lead
     * to null.
     */
    override fun getLast(): ScanWifiSnapshotEntity? {
        return try {
            dao.queryBuilder().limit(1).orderBy("timestamp", false).query()
        } catch (e: SQLException) {
            emptyList()
        }.run { if (this.isNotEmpty()) this[0] else null }
    }

    override fun save(scanWifiSnapshot: WifiScanSnapshot, sdkSubscription: SdkSubscription) {
        saveRaw(ScanWifiSnapshotEntity().invoke(sdkSubscription.subscriptionId, scanWifiSnapshot))
    }

}
