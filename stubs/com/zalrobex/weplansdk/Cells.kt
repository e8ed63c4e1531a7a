// Stand-in for the Weplan SDK's radio models (com.zalrobex.weplansdk), which no registry serves.
// Only the members the embedded SDK fragment reads and writes. A signal source's key is its value,
// so what a serializer writes as the key reads back through from/fromValue.
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

interface CellIdentity {
    fun getIdentityType(): Class<*>
}

interface SignalSource {
    val key: Int

    enum class Source(override val key: Int) : SignalSource { Unknown(0), SignalStrength(1), CellInfo(2) }

    companion object {
        val Unknown: SignalSource = Source.Unknown
        fun fromValue(value: Int): SignalSource = Source.values().firstOrNull { it.key == value } ?: Unknown
    }
}

interface CellSignalStrength {
    val source: SignalSource
    val dbm: Int
    val asuLevel: Int
    fun getSignalClass(): Class<*>
    fun getType(): CellType
}

interface NrCellIdentity : CellIdentity {
    override fun getIdentityType(): Class<*> = NrCellIdentity::class.java
}
interface LteCellIdentity : CellIdentity {
    override fun getIdentityType(): Class<*> = LteCellIdentity::class.java
}
interface WcdmaCellIdentity : CellIdentity {
    override fun getIdentityType(): Class<*> = WcdmaCellIdentity::class.java
}
interface GsmCellIdentity : CellIdentity {
    override fun getIdentityType(): Class<*> = GsmCellIdentity::class.java
}

interface LteCellSignalStrength : CellSignalStrength {
    override fun getSignalClass(): Class<*> = LteCellSignalStrength::class.java
    override fun getType(): CellType = CellType.LTE
}
interface WcdmaCellSignalStrength : CellSignalStrength {
    override fun getSignalClass(): Class<*> = WcdmaCellSignalStrength::class.java
    override fun getType(): CellType = CellType.WCDMA
}
interface GsmCellSignalStrength : CellSignalStrength {
    override fun getSignalClass(): Class<*> = GsmCellSignalStrength::class.java
    override fun getType(): CellType = CellType.GSM
}

interface NrCellSignalStrength : CellSignalStrength {
    val csiCqiReport: List<Int>
    val timingAdvanceMicros: Int?
    fun csiRsrp(): Int
    fun csiRsrq(): Int
    fun csiSinr(): Int
    fun csiCqiTableIndex(): Int
    fun ssRsrp(): Int
    fun ssRsrq(): Int
    fun ssSinr(): Int
    fun ssCqiTableIndex(): Int
    fun ssCqiIndex(): Int
    override fun getSignalClass(): Class<*> = NrCellSignalStrength::class.java
    override fun getType(): CellType = CellType.NR
}

enum class CdmaSource(val value: Int) {
    Unknown(0), CellInfo(1), CellLocation(2);

    companion object {
        fun from(value: Int): CdmaSource = values().firstOrNull { it.value == value } ?: Unknown
    }
}

enum class CdmaSignalSource(val value: Int) : SignalSource {
    Unknown(0), SignalStrength(1), CellInfo(2);

    override val key: Int get() = value

    companion object {
        fun from(value: Int): CdmaSignalSource = values().firstOrNull { it.value == value } ?: Unknown
    }
}

interface CdmaCellIdentity : CellIdentity {
    val source: CdmaSource
    val basestationId: Int
    val latitude: Int
    val longitude: Int
    val networkId: Int
    val systemId: Int
    val operatorNameShort: String?
    val operatorNameLong: String?
    override fun getIdentityType(): Class<*> = CdmaCellIdentity::class.java
}

interface CdmaCellSignalStrength : CellSignalStrength {
    override val source: CdmaSignalSource
    val cdmaDbm: Int
    val cdmaEcio: Int
    val cdmaLevel: Int
    val evdoDbm: Int
    val evdoEcio: Int
    val evdoLevel: Int
    val evdoSnr: Int
    override fun getSignalClass(): Class<*> = CdmaCellSignalStrength::class.java
    override fun getType(): CellType = CellType.CDMA
}

class CellClasses(val identityClass: Class<*>, val signalClass: Class<*>)

enum class CellType(val key: Int, val classes: CellClasses) {
    UNKNOWN(0, CellClasses(CellIdentity::class.java, CellSignalStrength::class.java)),
    GSM(1, CellClasses(GsmCellIdentity::class.java, GsmCellSignalStrength::class.java)),
    CDMA(2, CellClasses(CdmaCellIdentity::class.java, CdmaCellSignalStrength::class.java)),
    WCDMA(3, CellClasses(WcdmaCellIdentity::class.java, WcdmaCellSignalStrength::class.java)),
    LTE(4, CellClasses(LteCellIdentity::class.java, LteCellSignalStrength::class.java)),
    NR(5, CellClasses(NrCellIdentity::class.java, NrCellSignalStrength::class.java));

    companion object {
        fun find(key: Int): CellType = values().firstOrNull { it.key == key } ?: UNKNOWN
    }
}

enum class CellConnectionStatus(val value: Int) {
    Unknown(0), Primary(1), Secondary(2), None(3);

    companion object {
        fun find(value: Int): CellConnectionStatus = values().firstOrNull { it.value == value } ?: Unknown
    }
}

interface CellData {
    val date: WeplanDate
    val connectionStatus: CellConnectionStatus
    val isRegistered: Boolean?
    fun isEmpty(): Boolean = date.millis <= 0 && connectionStatus == CellConnectionStatus.Unknown && isRegistered == null
}

enum class ConnectionStatus(val value: Int) {
    Unknown(0), Primary(1), Secondary(2), None(3);

    companion object {
        fun from(value: Int): ConnectionStatus = values().firstOrNull { it.value == value } ?: Unknown
    }
}

interface CellConnectionInfo {
    val connectionStatus: ConnectionStatus
    val date: WeplanDate
    fun isRegistered(): Boolean
}

interface NrInfo {
    val nrAvailable: Boolean
    val enDcAvailable: Boolean
    val dcNrRestricted: Boolean

    object Defaults : NrInfo {
        override val nrAvailable: Boolean = false
        override val enDcAvailable: Boolean = false
        override val dcNrRestricted: Boolean = false
    }
}

/** Network capabilities, by the platform's NET_CAPABILITY_* value. */
enum class DataConnectivityCapability(val value: Int) {
    Unknown(-1), Mms(0), Internet(12), NotMetered(11), NotRestricted(13), Validated(16), NotRoaming(18);

    companion object {
        fun fromValue(value: Int): DataConnectivityCapability = values().firstOrNull { it.value == value } ?: Unknown
    }
}

interface DataConnectivity {
    interface Capabilities {
        val linkDownstreamBandwidth: Int
        val linkUpstreamBandwidth: Int
        fun capabilities(): List<DataConnectivityCapability>

        object Defaults : Capabilities {
            override val linkDownstreamBandwidth: Int = 0
            override val linkUpstreamBandwidth: Int = 0
            override fun capabilities(): List<DataConnectivityCapability> = emptyList()
        }
    }
}
