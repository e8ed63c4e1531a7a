/*
 * Converts a Wi-Fi scan snapshot to JSON and back: its time, scan results, optional connection
 * data and location, mobility status and total count. Nested values go through a per-instance Gson
 * that maps ConnectionCapabilities, ScanWifiData and LocationReadable to registered adapters, and
 * the same mapping serves both writing and reading. Deserialization wraps the JSON in
 * DeserializedScanWifiSnapshot, which decodes the stored fields in its initializers.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.domain.controller.data.wifi.scan.ScanWifiData
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.ConnectionCapabilities
import com.zalrobex.weplansdk.MobilityStatus
import com.zalrobex.weplansdk.SimConnectionStatus
import com.zalrobex.weplansdk.WifiScanSnapshot
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlin.Lazy

internal class ScanWifiSnapshotSerializer: ItemSerializer<WifiScanSnapshot> {

    /**
     * Created on first access through the gson getter and then reused by this serializer instance;
     * serializeSpecialFloatingPointValues lets NaN and infinite doubles be written instead of
     * rejected.
     */
    private val gsonLazy: Lazy<Gson> = lazy {
        GsonBuilder()
            .serializeSpecialFloatingPointValues()
            .registerTypeAdapter(ConnectionCapabilities::class.java, WifiDataSerializer())
            .registerTypeAdapter(ScanWifiData::class.java, ScanWifiSerializer())
            .registerTypeAdapter(LocationReadable::class.java, LocationSerializer())
            .create()
    }

    private val gson: Gson
        get() = gsonLazy.value

    /**
     * Unlike the other converters there is no null check here: a null or non-object element fails
     * the cast and throws.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): WifiScanSnapshot {
        return DeserializedScanWifiSnapshot(
            json as JsonObject, gson
        )
    }

    override fun serialize(
        src: WifiScanSnapshot?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // A null source yields an empty JsonObject rather than null.
        return JsonObject().apply {
            src?.let {
                val wifiDate = it.date.toLocalDate()
                addProperty("timestamp", wifiDate.millis)
                addProperty("timezone", wifiDate.timezone)

                // Written under the key wifiScanList, which is the key
                // DeserializedScanWifiSnapshot reads; the TypeToken keeps the element type so each
                // entry goes through the ScanWifiData adapter.
                add("wifiScanList", gson.toJsonTree(it.scanWifiList, object : TypeToken<List<ScanWifiData>>() {}.type))
                // Optional parts are left out when null, so the reader checks has() for them and
                // returns null.
                it.wifiData?.let { data ->
                    add("wifiData", gson.toJsonTree(data, ConnectionCapabilities::class.java))
                }
                it.location?.let { location ->
                    add("location", gson.toJsonTree(location, LocationReadable::class.java))
                }

                addProperty("mobilityStatus", it.mobilityStatus.value)
                addProperty("totalWifiCount", it.totalWifiCount)
            }
        }
    }

    /**
     * timestamp, timezone and wifiScanList are read without any fallback; the remaining fields
     * tolerate absence.
     */
    class DeserializedScanWifiSnapshot(
        json: JsonObject,
        gson: Gson
    ) : WifiScanSnapshot {

        override val date: WeplanDate = WeplanDate(json["timestamp"].asLong, json["timezone"].asString)
        override val wifiData: ConnectionCapabilities? = when {
            json.has("wifiData") -> gson.fromJson<ConnectionCapabilities>(json.getAsJsonObject("wifiData"), ConnectionCapabilities::class.java)
            else -> null
        }
        override val location: LocationReadable? = if (json.has("location")) {
            gson.fromJson(json.getAsJsonObject("location"), LocationReadable::class.java)
        } else null

        override val scanWifiList: List<ScanWifiData> =
            gson.fromJson(json.getAsJsonArray("wifiScanList"), object : TypeToken<List<ScanWifiData>>() {}.type)
        override val mobilityStatus: MobilityStatus =
            if (json.has("mobilityStatus")) {
                MobilityStatus.fromString(json["mobilityStatus"].asString)
            } else {
                MobilityStatus.UNKNOWN
            }

        /**
         * Falls back to the list size when the key is absent, so a snapshot with three scan
         * entries and no totalWifiCount reports 3. This relies on scanWifiList being initialized
         * above this line.
         */
        override val totalWifiCount: Int = json.takeIf { it.has("totalWifiCount") }?.get("totalWifiCount")?.asInt ?: scanWifiList.size
        /**
         * Not stored in JSON; every decoded snapshot reports SimConnectionStatus.Default.
         */
        override val simConnectionStatus: SimConnectionStatus
            get() = SimConnectionStatus.Default
    }

}
