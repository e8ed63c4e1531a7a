package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.j256.ormlite.field.DatabaseField
import com.zalrobex.weplansdk.KpiData
import com.zalrobex.weplansdk.SyncableSnapshot

/**
 * A stored KPI snapshot: the columns every KPI table has.
 */
abstract class SyncableEntity<SNAPSHOT : SyncableSnapshot> {

    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, columnName = "_id")
    var id: Int = 0

    @DatabaseField(columnName = "timestamp")
    var timestamp: Long = 0

    @DatabaseField(columnName = "sdk_version")
    var sdkVersion: Int = 0

    @DatabaseField(columnName = "sdk_version_name")
    var sdkVersionName: String? = null

    @DatabaseField(columnName = "subscription_id")
    var subscriptionId: Int = -1

    fun setSdkInfo(sdkVersion: Int, sdkVersionName: String) {
        this.sdkVersion = sdkVersion
        this.sdkVersionName = sdkVersionName
    }

    fun setCommonInfo(subscriptionId: Int, data: KpiData) {
        this.subscriptionId = subscriptionId
        if (data is SyncableSnapshot) timestamp = data.date.millis
    }

    /** The KPI's own columns; the base tables keep only the common ones. */
    open fun setCustomData(data: KpiData) {
    }
}
