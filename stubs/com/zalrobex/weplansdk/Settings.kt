// Stand-in for the Weplan SDK's settings models (com.zalrobex.weplansdk), which no registry serves.
// Only the members the embedded SDK fragment reads, each with the SDK's default object.
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

enum class IntervalType(val value: Int) {
    Default(0), Exact(1), Inexact(2);

    companion object {
        fun from(value: Int): IntervalType = values().firstOrNull { it.value == value } ?: Default
    }
}

interface AlarmSettings {
    val intervalMinutes: Int
    val intervalType: IntervalType
    val syncFirstDelayMillis: Long
    val syncDefaultDelayMillis: Long
    val syncDeadlineMillis: Long

    object Default : AlarmSettings {
        override val intervalMinutes: Int = 15
        override val intervalType: IntervalType = IntervalType.Default
        override val syncFirstDelayMillis: Long = 60_000L
        override val syncDefaultDelayMillis: Long = 3_600_000L
        override val syncDeadlineMillis: Long = 21_600_000L
    }
}

interface BaseThroughput {
    fun isSaveBytesHistogram(): Boolean
}

interface BaseThroughputSettings {
    val saveBytesHistogram: Boolean

    object Default : BaseThroughputSettings {
        override val saveBytesHistogram: Boolean = false
    }
}

interface ThroughputSettings {
    val thresholdDownload: Long
    val thresholdUpload: Long
    val maxSnapshots: Int
    val emptySnapshotsSessionEndCount: Int
    val minSessionBytesDownload: Long
    val minSessionBytesUpload: Long

    object Default : ThroughputSettings {
        override val thresholdDownload: Long = 50_000L
        override val thresholdUpload: Long = 20_000L
        override val maxSnapshots: Int = 30
        override val emptySnapshotsSessionEndCount: Int = 3
        override val minSessionBytesDownload: Long = 1_000_000L
        override val minSessionBytesUpload: Long = 500_000L
    }
}

interface ProfileThroughputSettings {
    val baseSettings: BaseThroughputSettings
    val profile2G: ThroughputSettings
    val profile3G: ThroughputSettings
    val profile4G: ThroughputSettings
    val profile5G: ThroughputSettings
    val profileWifi: ThroughputSettings

    object Default : ProfileThroughputSettings {
        override val baseSettings: BaseThroughputSettings = BaseThroughputSettings.Default
        override val profile2G: ThroughputSettings = ThroughputSettings.Default
        override val profile3G: ThroughputSettings = ThroughputSettings.Default
        override val profile4G: ThroughputSettings = ThroughputSettings.Default
        override val profile5G: ThroughputSettings = ThroughputSettings.Default
        override val profileWifi: ThroughputSettings = ThroughputSettings.Default
    }
}

interface ScanWifiSettings {
    val maxWifi: Int
    val banTime: Long
    val forceScanBanTime: Long
    val minWifiRssi: Int

    object Default : ScanWifiSettings {
        override val maxWifi: Int = 20
        override val banTime: Long = 300_000L
        override val forceScanBanTime: Long = 60_000L
        override val minWifiRssi: Int = -90
    }
}

interface PingTimingSettings {
    object DefaultPingTimingSettings : PingTimingSettings
}

interface PingHostSettings {
    fun getHosts(): List<String>
    fun getIpV6Probability(): Double
    fun useIpV6OnMobile(): Boolean
    fun useIpV6OnWifi(): Boolean
    fun toJsonString(): String

    object DefaultPingHostSettings : PingHostSettings {
        override fun getHosts(): List<String> = listOf("www.google.com", "www.cloudflare.com")
        override fun getIpV6Probability(): Double = 0.0
        override fun useIpV6OnMobile(): Boolean = false
        override fun useIpV6OnWifi(): Boolean = false
        override fun toJsonString(): String = com.google.gson.Gson().toJson(
            mapOf(
                "hosts" to getHosts(), "ipV6Probability" to getIpV6Probability(),
                "useIpV6OnMobile" to useIpV6OnMobile(), "useIpV6OnWifi" to useIpV6OnWifi()
            )
        )
    }
}

enum class ConnectionType { MOBILE, WIFI, ROAMING, TETHERING, UNKNOWN }

/** The Wi-Fi connection the device is on. */
interface ConnectionCapabilities {
    val ssid: String
    val bssid: String
    fun supportsIpV6(): Boolean
}

enum class IpVersion(val value: Int) { IpV4(4), IpV6(6) }

interface BasicAmazonCredentials {
    val key: String
    val secret: String
    val expireDate: WeplanDate
}

interface AmazonCredentials : BasicAmazonCredentials {
    object Default : AmazonCredentials {
        override val key: String = ""
        override val secret: String = ""
        override val expireDate: WeplanDate = WeplanDate(0)
    }
}
