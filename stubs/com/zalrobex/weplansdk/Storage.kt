// Stand-in for the Weplan SDK's storage contracts (com.zalrobex.weplansdk), which no registry serves.
// The embedded SDK fragment's SQLite data sources implement these.
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.repository.sqlite.sdk.model.ScanWifiSnapshotEntity
import com.zalrobex.utils.date.WeplanDate

interface PreferenceDataSource {
    fun getBooleanPreference(key: String, defaultValue: Boolean): Boolean
    fun getLongPreference(key: String, defaultValue: Long): Long
    fun getStringPreference(key: String, defaultValue: String): String
    fun saveBooleanPreference(key: String, value: Boolean)
    fun saveLongPreference(key: String, value: Long)
    fun saveStringPreference(key: String, value: String)
}

/** The SDK's remote configuration as stored: its JSON text and whether it was validated. */
interface SdkConfigData {
    val config: String
    val validated: Boolean
}

interface SdkConfigRepository {
    fun create(config: SdkConfigData): SdkConfigData
    fun get(): SdkConfigData?
    fun save(config: SdkConfigData)
}

interface SdkSubscription {
    val subscriptionId: Int
}

interface WifiScanSnapshotDataSource {
    fun deleteById(idList: List<Int>): Int
    fun deleteData(data: List<ScanWifiSnapshotEntity>): Int
    fun getData(startMillis: Long, endMillis: Long, limit: Long): List<ScanWifiSnapshotEntity>
    fun getLast(): ScanWifiSnapshotEntity?
    fun save(scanWifiSnapshot: WifiScanSnapshot, sdkSubscription: SdkSubscription)
}

/** Internet provider of a Wi-Fi network, cached by BSSID (or by private IP when the BSSID is hidden). */
interface WifiProvider {
    val wifiBssid: String
    val privateIp: String
    val providerName: String
    val providerAsn: String
    val expireDate: WeplanDate
}

interface WifiProviderDataSource {
    fun deleteAll()
    fun deleteExpired()
    fun getByBssid(bssid: String): WifiProvider?
    fun getUnknownWifiProviderByIp(ip: String): WifiProvider?
    fun save(data: WifiProvider)
}

/** A KPI measurement waiting to be synced. */
interface SyncableSnapshot : KpiData {
    val date: WeplanDate
}

interface LocationCellSnapshot : SyncableSnapshot
interface VideoSnapshot : SyncableSnapshot
interface IndoorSnapshot : SyncableSnapshot
interface PingSnapshot : SyncableSnapshot
interface WebSnapshot : SyncableSnapshot
interface YoutubeSnapshot : SyncableSnapshot
interface SpeedTestSnapshot : SyncableSnapshot
interface GlobalThroughputSnapshot : SyncableSnapshot
interface TraceRouteSnapshot : SyncableSnapshot
interface PhoneCallSnapshot : SyncableSnapshot

interface LocationCellResult {
    val snapshots: List<LocationCellSnapshot>
}

interface LocationCellRepository {
    fun getLatest(sdkSubscription: SdkSubscription, startMillis: Long, endMillis: Long, limit: Long, source: String): LocationCellResult
}
