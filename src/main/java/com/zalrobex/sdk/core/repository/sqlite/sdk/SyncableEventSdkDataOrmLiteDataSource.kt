/*
 * Turns KPI snapshots into entity rows and reads them back by time range. createModelInstance runs
 * once at construction only to learn the entity class for the dao, and again on every save to get
 * a fresh entity.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SyncableEntity
import com.zalrobex.weplansdk.SdkSubscription
import com.zalrobex.weplansdk.SyncableSnapshot
import java.sql.SQLException

/**
 * Stores one kind of KPI snapshot until it is synced.
 */
abstract class SyncableEventSdkDataOrmLiteDataSource<ENTITY : SyncableEntity<SNAPSHOT>, SNAPSHOT : SyncableSnapshot>(
    context: Context,
    private val createModelInstance: () -> ENTITY
) : SdkDataOrmLiteBasicDataSource<ENTITY>(context, createModelInstance().javaClass) {

    /**
     * Fills the version info, then the subscription and timestamp, then the KPI's own columns,
     * before saveRaw writes the row. saveRaw swallows any SQLException.
     */
    fun save(snapshot: SNAPSHOT, sdkSubscription: SdkSubscription) {
        val entity = createModelInstance()
        entity.setSdkInfo(snapshot.sdkVersion, snapshot.sdkVersionName)
        entity.setCommonInfo(sdkSubscription.subscriptionId, snapshot)
        entity.setCustomData(snapshot)
        saveRaw(entity)
    }

    fun getData(startMillis: Long, endMillis: Long, limit: Long): List<ENTITY> =
        try {
            // between includes both ends. Rows come back in _id order, at most limit of them, and
            // any SQLException gives an empty list.
            dao.queryBuilder().limit(limit).orderBy("_id", true).where().between("timestamp", startMillis, endMillis).query()
        } catch (e: SQLException) {
            emptyList()
        }
}
