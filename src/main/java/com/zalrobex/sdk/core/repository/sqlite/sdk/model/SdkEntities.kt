/*
 * ORMLite row classes for the SDK's non-KPI tables: id-only tables, a preference store with unique
 * keys, the stored configuration, Wi-Fi scans kept as JSON, and Wi-Fi provider lookups with an
 * expiry. Several classes have invoke operators that copy a domain object into the entity in place
 * and return the same entity, so SdkConfigEntity()(data) gives a filled row ready for saving.
 * Every id column is generated, yet an explicit id is still accepted on insert.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.zalrobex.sdk.core.domain.serializer.converter.ScanWifiSnapshotSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.SdkConfigData
import com.zalrobex.weplansdk.WifiProvider
import com.zalrobex.weplansdk.WifiScanSnapshot

/** Tables the SDK's data sources name only by class. */
@DatabaseTable(tableName = "cell_data")
class CellDataEntity {
    /**
     * allowGeneratedIdInsert lets a row keep a nonzero id it already has, so createOrUpdate can
     * find and update that row. A row with id 0 gets a newly generated id.
     */
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, columnName = "_id")
    var id: Int = 0

    /**
     * Besides the id, timestamp is the only column this table maps.
     */
    @DatabaseField(columnName = "timestamp")
    var timestamp: Long = 0
}

@DatabaseTable(tableName = "cell_identity")
class CellIdentityEntity {
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, columnName = "_id")
    var id: Int = 0
}

@DatabaseTable(tableName = "kpi_usage")
class KpiUsageEntity {
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, columnName = "_id")
    var id: Int = 0
}

@DatabaseTable(tableName = "location_group")
class LocationGroupEntity {
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, columnName = "_id")
    var id: Int = 0
}

/** One key/value preference of the SDK; the value is kept as text. */
@DatabaseTable(tableName = "sdk_preference")
class SdkPreferenceEntity {
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, columnName = "_id")
    var id: Int = 0

    /**
     * The unique constraint makes inserting a second row with the same key fail.
     */
    @DatabaseField(columnName = "key", unique = true)
    var key: String = ""

    @DatabaseField(columnName = "value")
    var value: String? = null

    /**
     * Changes the value in memory only; the dao must still save the entity.
     */
    fun update(value: String) {
        this.value = value
    }

    /** This entity, as the not yet stored preference [key]. */
    operator fun invoke(key: String): SdkPreferenceEntity = apply { this.key = key }
}

@DatabaseTable(tableName = "sdk_config")
class SdkConfigEntity : SdkConfigData {
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, columnName = "_id")
    var id: Int = 0

    @DatabaseField(columnName = "config")
    override var config: String = ""

    /**
     * A fresh entity reads as validated until invoke copies data.validated over it.
     */
    @DatabaseField(columnName = "validated")
    override var validated: Boolean = true

    operator fun invoke(data: SdkConfigData): SdkConfigEntity = apply {
        config = data.config
        validated = data.validated
    }
}

/** A Wi-Fi scan, kept as the JSON ScanWifiSnapshotSerializer writes. */
@DatabaseTable(tableName = "scan_wifi_snapshot")
class ScanWifiSnapshotEntity {
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, columnName = "_id")
    var id: Int = 0

    @DatabaseField(columnName = "subscription_id")
    var subscriptionId: Int = -1

    @DatabaseField(columnName = "timestamp")
    var timestamp: Long = 0

    @DatabaseField(columnName = "mobility")
    var mobility: String? = null

    @DatabaseField(columnName = "total_wifi")
    var totalWifi: Int = 0

    @DatabaseField(columnName = "snapshot")
    var snapshot: String? = null

    /**
     * Returns null when no JSON was stored. Otherwise ScanWifiSnapshotSerializer rebuilds the
     * snapshot from the text.
     */
    fun getScanWifiSnapshot(): WifiScanSnapshot? =
        snapshot?.let { serializer.fromJson(it, WifiScanSnapshot::class.java) }

    /**
     * Copies the subscription, the scan time in milliseconds, the mobility value string and the
     * network count into their own columns, and stores the whole scan as JSON in snapshot.
     */
    operator fun invoke(subscriptionId: Int, scan: WifiScanSnapshot): ScanWifiSnapshotEntity = apply {
        this.subscriptionId = subscriptionId
        timestamp = scan.date.millis
        mobility = scan.mobilityStatus.value
        totalWifi = scan.totalWifiCount
        snapshot = serializer.toJson(scan, WifiScanSnapshot::class.java)
    }

    private companion object {
        /**
         * A single Gson shared by every entity of this class. It registers the custom adapter for
         * WifiScanSnapshot, so writing and reading use the same format.
         */
        val serializer = com.google.gson.GsonBuilder()
            .registerTypeAdapter(WifiScanSnapshot::class.java, ScanWifiSnapshotSerializer())
            .create()
    }
}

@DatabaseTable(tableName = "wifi_provider")
class WifiProviderEntity : WifiProvider {
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, columnName = "_id")
    var id: Int = 0

    @DatabaseField(columnName = "wifi_bssid")
    override var wifiBssid: String = ""

    @DatabaseField(columnName = "private_ip")
    override var privateIp: String = ""

    @DatabaseField(columnName = "provider_name")
    override var providerName: String = ""

    @DatabaseField(columnName = "provider_asn")
    override var providerAsn: String = ""

    /**
     * The expiry as the milliseconds of a WeplanDate; expireDate wraps it back into a date.
     */
    @DatabaseField(columnName = "expires_at")
    var expiresAt: Long = 0

    override val expireDate: WeplanDate get() = WeplanDate(expiresAt)

    /**
     * Copies every field of the provider and turns its expiry date into milliseconds.
     */
    operator fun invoke(provider: WifiProvider): WifiProviderEntity = apply {
        wifiBssid = provider.wifiBssid
        privateIp = provider.privateIp
        providerName = provider.providerName
        providerAsn = provider.providerAsn
        expiresAt = provider.expireDate.millis
    }
}
