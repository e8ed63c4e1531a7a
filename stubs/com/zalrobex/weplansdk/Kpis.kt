// Stand-in for the Weplan SDK's KPI result models (com.zalrobex.weplansdk), which no registry serves.
// Only the members the embedded SDK fragment reads and writes, with the SDK's default objects.
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.CellSdk
import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.domain.controller.data.wifi.scan.ScanWifiData
import com.zalrobex.utils.date.WeplanDate

enum class CallStatus(val value: Int) {
    Unknown(0), Idle(1), Ringing(2), Offhook(3);

    companion object {
        fun from(value: Int): CallStatus = values().firstOrNull { it.value == value } ?: Unknown
    }
}

interface CallDimension {
    val date: WeplanDate
    val callStatus: CallStatus
    val cell: CellSdk

    object Default : CallDimension {
        override val date: WeplanDate = WeplanDate(0)
        override val callStatus: CallStatus = CallStatus.Unknown
        override val cell: CellSdk = Cell.Unknown
    }
}

interface CpuCore {
    val index: Int
    val freqMin: Int
    val freqMax: Int
    val freqCurrent: Int
    val temp: Int?

    object Defaults : CpuCore {
        override val index: Int = 0
        override val freqMin: Int = 0
        override val freqMax: Int = 0
        override val freqCurrent: Int = 0
        override val temp: Int? = null
    }
}

interface CpuStatus {
    val coreList: List<CpuCore>
    val coreCount: Int
    val cpuUsage: Double get() = 0.0
    /** Millidegrees Celsius. */
    val overallCpuTemp: Double? get() = null
    val coreFreqMax: Int? get() = null
    val coreFreqMin: Int? get() = null
}

interface OpinionScore {
    val userScore: Int
    val maxScore: Int

    object Defaults : OpinionScore {
        override val userScore: Int = 0
        override val maxScore: Int = 5
    }
}

interface PingHost {
    val hostname: String
    val ip: String
}

interface PingStats {
    interface Metrics {
        val min: Double
        val max: Double
        val avg: Double

        interface Latency : Metrics
        interface Jitter : Metrics
    }
}

interface PingResult {
    fun getHost(): PingHost
    fun getLatency(): PingStats.Metrics.Latency
    fun getJitter(): PingStats.Metrics.Jitter
    fun getLost(): Int
    fun getCount(): Int
}

interface PingHttpInfo : PingResult {
    val probeList: List<PingProbe>

    interface PingProbe {
        val statusCode: Int
        val statusMessage: String
        val timeToFirstByte: Long
        val responseEndTime: Long

        object Defaults : PingProbe {
            override val statusCode: Int = 0
            override val statusMessage: String = ""
            override val timeToFirstByte: Long = 0L
            override val responseEndTime: Long = 0L
        }
    }
}

enum class MobilityStatus(val value: String) {
    UNKNOWN("unknown"), STILL("still"), WALKING("walking"), RUNNING("running"), IN_VEHICLE("in_vehicle"), ON_BICYCLE("on_bicycle");

    companion object {
        fun fromString(value: String): MobilityStatus = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}

interface SimConnectionStatus {
    object Default : SimConnectionStatus
}

interface WifiScanSnapshot {
    val date: WeplanDate
    val wifiData: ConnectionCapabilities?
    val location: LocationReadable?
    val scanWifiList: List<ScanWifiData>
    val mobilityStatus: MobilityStatus
    val totalWifiCount: Int
    val simConnectionStatus: SimConnectionStatus
}

enum class ScreenState(val value: Int) {
    UNKNOWN(-1), INACTIVE(0), ACTIVE(1);

    companion object {
        fun fromValue(value: Int): ScreenState = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}

interface ScreenUsageInfo {
    val screenState: ScreenState
    val screenOnElapsedTime: Long?
    val screenOffElapsedTime: Long?
}

interface TraceRouteProbeResult {
    val name: String
    val ip: String
    val rtt: Double

    object Defaults : TraceRouteProbeResult {
        override val name: String = ""
        override val ip: String = ""
        override val rtt: Double = 0.0
    }
}

interface TraceRouteProbe {
    val success: Boolean
    val result: TraceRouteProbeResult?

    object Defaults : TraceRouteProbe {
        override val success: Boolean = false
        override val result: TraceRouteProbeResult? = null
    }
}

interface TraceRouteHop {
    val hopNumber: Int
    val probes: List<TraceRouteProbe>

    object Defaults : TraceRouteHop {
        override val hopNumber: Int = 0
        override val probes: List<TraceRouteProbe> = emptyList()
    }
}

interface VideoCallback {
    fun onApiChange()
    fun onError(error: Int)
    fun onPlaybackQualityChange(quality: VideoQuality)
    fun onReady()
    fun onStateChange(state: VideoState)
}

interface VideoProgressCallback {
    fun onProgressChanged(seconds: Int, progress: Float)
}

/** The YouTube iframe API's playback quality names. */
enum class VideoQuality(val value: String) {
    Unknown("unknown"), Tiny("tiny"), Small("small"), Medium("medium"), Large("large"),
    Hd720("hd720"), Hd1080("hd1080"), Highres("highres"), Default("default");

    companion object {
        fun parse(value: String): VideoQuality = values().firstOrNull { it.value == value } ?: Unknown
    }
}

/** The YouTube iframe API's player states. */
enum class VideoState(val value: Int) {
    Unknown(-2), Unstarted(-1), Ended(0), Playing(1), Paused(2), Buffering(3), Cued(5);

    companion object {
        fun parse(value: Int): VideoState = values().firstOrNull { it.value == value } ?: Unknown
    }
}

interface NetworkIpInfo {
    val wifiProviderName: String
    val wifiProviderAsn: String
    fun supportsIpV6(): Boolean
}
