/*
 * Round-trips SDK model objects through Gson, registering one custom type adapter per test. The
 * objects are throughput settings, a CDMA cell, an NR signal strength, a trace-route result and a
 * credentials object. Each test builds an anonymous implementation of an interface, serializes it
 * as that interface type and reads it back. It then checks the fields the adapter must keep,
 * including nested objects, extreme values and untouched defaults.
 */
package com.zalrobex.sdk.core

import testing.drainMainLooper
import org.junit.After

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.serializer.converter.BasicAmazonCredentialsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.CellSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.NrCellSignalStrengthSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.ProfileThroughputSettingsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.TraceRouteResultSerializer
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.model.TraceRouteResult
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.BaseThroughputSettings
import com.zalrobex.weplansdk.BasicAmazonCredentials
import com.zalrobex.weplansdk.CdmaCellIdentity
import com.zalrobex.weplansdk.CdmaCellSignalStrength
import com.zalrobex.weplansdk.CdmaSignalSource
import com.zalrobex.weplansdk.CdmaSource
import com.zalrobex.weplansdk.CellConnectionStatus
import com.zalrobex.weplansdk.CellData
import com.zalrobex.weplansdk.CellType
import com.zalrobex.weplansdk.NrCellSignalStrength
import com.zalrobex.weplansdk.ProfileThroughputSettings
import com.zalrobex.weplansdk.SignalSource
import com.zalrobex.weplansdk.ThroughputSettings
import com.zalrobex.weplansdk.TraceRouteHop
import com.zalrobex.weplansdk.TraceRouteProbe
import com.zalrobex.weplansdk.TraceRouteProbeResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SdkSerializersTest {
    @After
    fun drainQueuedWork() = drainMainLooper()


    /**
     * Serializes and deserializes with the interface type T rather than the item's runtime class.
     * T is reified so that T::class.java names the type the adapter is registered for. Passing
     * that type to toJson matters because item is an anonymous object: Gson would otherwise look
     * it up by its own class, for which no adapter is registered.
     */
    private inline fun <reified T> roundTrip(adapter: Any, item: T): T {
        val gson: Gson = GsonBuilder().registerTypeAdapter(T::class.java, adapter).create()
        return gson.fromJson(gson.toJson(item, T::class.java), T::class.java)
    }

    @Test
    fun throughputSettingsRoundTrip() {
        // Kotlin's by delegation takes every property from ThroughputSettings.Default except the
        // two overridden here. So only maxSnapshots (7) and minSessionBytesUpload (123) differ
        // from the defaults.
        val wifi = object : ThroughputSettings by ThroughputSettings.Default {
            override val maxSnapshots: Int = 7
            override val minSessionBytesUpload: Long = 123L
        }
        // Only baseSettings and profileWifi are overridden. profile4G and the other members come
        // from ProfileThroughputSettings.Default.
        val settings = object : ProfileThroughputSettings by ProfileThroughputSettings.Default {
            override val baseSettings = object : BaseThroughputSettings { override val saveBytesHistogram = true }
            override val profileWifi: ThroughputSettings = wifi
        }
        val back = roundTrip<ProfileThroughputSettings>(ProfileThroughputSettingsSerializer(), settings)
        assertTrue(back.baseSettings.saveBytesHistogram)
        assertEquals(7, back.profileWifi.maxSnapshots)
        assertEquals(123L, back.profileWifi.minSessionBytesUpload)
        // profile4G was never overridden, so it must come back equal to the default. This shows
        // that untouched profiles also survive the round trip.
        assertEquals(ThroughputSettings.Default.maxSnapshots, back.profile4G.maxSnapshots)
    }

    @Test
    fun cdmaCellRoundTrip() {
        val identity = object : CdmaCellIdentity {
            override val source = CdmaSource.CellInfo
            override val basestationId = 1234
            override val latitude = 5
            override val longitude = 6
            override val networkId = 7
            override val systemId = 8
            override val operatorNameShort: String? = "Op"
            // A null long name sits beside a non-null short name, so the identity carries both a
            // set and an empty optional string.
            override val operatorNameLong: String? = null
        }
        val signal = object : CdmaCellSignalStrength {
            override val source = CdmaSignalSource.SignalStrength
            override val cdmaDbm = -90
            override val cdmaEcio = -10
            override val cdmaLevel = 3
            // Int.MAX_VALUE is the platform's value for an unavailable cell measurement. The test
            // expects it back unchanged rather than dropped or clamped.
            override val evdoDbm = Int.MAX_VALUE
            override val evdoEcio = -5
            override val evdoLevel = 2
            override val evdoSnr = 4
            override val dbm = -90
            override val asuLevel = 20
        }
        val info = object : CellData {
            override val date = WeplanDate(1_000L)
            override val connectionStatus = CellConnectionStatus.Primary
            override val isRegistered: Boolean? = true
        }
        // Cell.newInstance joins the identity, signal and info into one Cell. After the round
        // trip, getType must still report CDMA, so the adapter has to rebuild the CDMA-specific
        // types and not just shared fields.
        val back = roundTrip<Cell>(CellSerializer(), Cell.newInstance(identity, signal, info))
        assertEquals(CellType.CDMA, back.getType())
        // The casts throw ClassCastException if the identity or signal comes back as a different
        // type.
        assertEquals(1234, (back.identity as CdmaCellIdentity).basestationId)
        assertEquals("Op", (back.identity as CdmaCellIdentity).operatorNameShort)
        val backSignal = back.signalStrength as CdmaCellSignalStrength
        assertEquals(CdmaSignalSource.SignalStrength, backSignal.source)
        assertEquals(-90, backSignal.dbm)
        assertEquals(Int.MAX_VALUE, backSignal.evdoDbm)
        assertEquals(CellConnectionStatus.Primary, back.info.connectionStatus)
        assertEquals(1_000L, back.info.date.millis)
    }

    @Test
    fun nrSignalKeepsItsOwnQualityValues() {
        // The quality methods return distinct values (for example ssRsrp -102 against csiRsrp
        // -101), so a value written under the wrong key shows up as a mismatch.
        val signal = object : NrCellSignalStrength {
            override val source: SignalSource = SignalSource.fromValue(1)
            override val dbm = -100
            override val asuLevel = 40
            override val csiCqiReport = listOf(1, 2)
            override val timingAdvanceMicros: Int? = null
            override fun csiRsrp() = -101
            override fun csiRsrq() = -11
            override fun csiSinr() = 9
            override fun csiCqiTableIndex() = 2
            override fun ssRsrp() = -102
            override fun ssRsrq() = -12
            override fun ssSinr() = 10
            override fun ssCqiTableIndex() = 3
            override fun ssCqiIndex() = 14
        }
        val back = roundTrip<NrCellSignalStrength>(NrCellSignalStrengthSerializer(), signal)
        // ssCqiTableIndex is 3 while csiCqiTableIndex is 2. So these checks fail if the ss and csi
        // values are swapped or share one field.
        assertEquals(3, back.ssCqiTableIndex())
        assertEquals(14, back.ssCqiIndex())
        assertEquals(-100, back.dbm)
        assertEquals(40, back.asuLevel)
        assertEquals(listOf(1, 2), back.csiCqiReport)
        assertEquals(-102, back.ssRsrp())
    }

    @Test
    fun traceRouteResultKeepsProbeSuccess() {
        val probe = object : TraceRouteProbe {
            override val success = true
            override val result: TraceRouteProbeResult = object : TraceRouteProbeResult {
                override val name = "router.example"
                override val ip = "gateway"
                override val rtt = 12.5
            }
        }
        // One hop holding one successful probe, so success and rtt must survive the full nesting
        // from result to hops to probes to probe result.
        val result = object : TraceRouteResult {
            override val destinationName = "example.org"
            override val destinationIp = "destination"
            override val hops: List<TraceRouteHop> = listOf(object : TraceRouteHop {
                override val hopNumber = 1
                override val probes = listOf<TraceRouteProbe>(probe)
            })
        }
        val back = roundTrip<TraceRouteResult>(TraceRouteResultSerializer(), result)
        assertEquals("example.org", back.destinationName)
        val backProbe = back.hops.single().probes.single()
        assertTrue(backProbe.success)
        // A delta of 0.0 demands the exact double back. 12.5 is exactly representable, so a round
        // trip through JSON text keeps it.
        assertEquals(12.5, backProbe.result!!.rtt, 0.0)
    }

    @Test
    fun credentialsRoundTrip() {
        val credentials = object : BasicAmazonCredentials {
            override val key = "key-1"
            override val secret = "secret-1"
            override val expireDate = WeplanDate(42L)
        }
        // The key, the secret and the expiry in milliseconds (42) must all come back.
        val back = roundTrip<BasicAmazonCredentials>(BasicAmazonCredentialsSerializer(), credentials)
        assertEquals("key-1", back.key)
        assertEquals("secret-1", back.secret)
        assertEquals(42L, back.expireDate.millis)
    }
}
