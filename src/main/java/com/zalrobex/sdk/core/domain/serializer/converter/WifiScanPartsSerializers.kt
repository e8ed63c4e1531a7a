/*
 * Three Gson adapters for parts of a Wi-Fi scan snapshot: the connected network, one scanned
 * network and the location. Each serialize writes the fields of its source under fixed lowercase
 * keys and gives null for a null source. Each deserialize builds an anonymous read-only object
 * from a JsonObject and returns null for any other element. Absent keys become empty strings,
 * zeros or false. The keys are string literals repeated in both directions of each adapter, so
 * renaming one means changing both places.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.domain.controller.data.wifi.scan.ScanWifiData
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.ConnectionCapabilities
import java.lang.reflect.Type

/** Gson adapter for the Wi-Fi connection of a scan snapshot. */
internal class WifiDataSerializer : ItemSerializer<ConnectionCapabilities> {

    override fun serialize(src: ConnectionCapabilities?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        src ?: return null
        return JsonObject().apply {
            addProperty("ssid", src.ssid)
            addProperty("bssid", src.bssid)
            // The ipv6 flag comes from the method supportsIpV6, not from a property. Reading it
            // back stores the flag in a private field that the same method returns.
            addProperty("ipv6", src.supportsIpV6())
        }
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ConnectionCapabilities? {
        // A null element, JSON null or a primitive fails the safe cast and yields null instead of
        // throwing.
        val jsonObject = json as? JsonObject ?: return null
        return object : ConnectionCapabilities {
            override val ssid: String = jsonObject.get("ssid")?.asString ?: ""
            override val bssid: String = jsonObject.get("bssid")?.asString ?: ""
            private val ipV6: Boolean = jsonObject.get("ipv6")?.asBoolean ?: false
            override fun supportsIpV6(): Boolean = ipV6
        }
    }
}

/** Gson adapter for one network of a Wi-Fi scan. */
internal class ScanWifiSerializer : ItemSerializer<ScanWifiData> {

    override fun serialize(src: ScanWifiData?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        src ?: return null
        return JsonObject().apply {
            addProperty("ssid", src.ssid)
            addProperty("bssid", src.bssid)
            addProperty("rssi", src.rssi)
            addProperty("frequency", src.frequency)
        }
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ScanWifiData? {
        val jsonObject = json as? JsonObject ?: return null
        return object : ScanWifiData {
            override val ssid: String = jsonObject.get("ssid")?.asString ?: ""
            override val bssid: String = jsonObject.get("bssid")?.asString ?: ""
            /**
             * Absent numbers read as 0. For example, {"ssid":"x"} reads back with ssid "x", bssid
             * "", rssi 0 and frequency 0.
             */
            override val rssi: Int = jsonObject.get("rssi")?.asInt ?: 0
            override val frequency: Int = jsonObject.get("frequency")?.asInt ?: 0
        }
    }
}

/** Gson adapter for the location of a scan snapshot. */
internal class LocationSerializer : ItemSerializer<LocationReadable> {

    override fun serialize(src: LocationReadable?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        src ?: return null
        return JsonObject().apply {
            addProperty("latitude", src.latitude)
            addProperty("longitude", src.longitude)
            addProperty("accuracy", src.accuracy)
            addProperty("provider", src.provider)
            // The property timestampMillis goes under the key "timestamp", and deserialize reads
            // that same key.
            addProperty("timestamp", src.timestampMillis)
        }
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): LocationReadable? {
        val jsonObject = json as? JsonObject ?: return null
        return object : LocationReadable {
            override val latitude: Double = jsonObject.get("latitude")?.asDouble ?: 0.0
            override val longitude: Double = jsonObject.get("longitude")?.asDouble ?: 0.0
            /**
             * accuracy is a Float. Gson writes it as a JSON number, and asFloat narrows it back.
             */
            override val accuracy: Float = jsonObject.get("accuracy")?.asFloat ?: 0f
            override val provider: String = jsonObject.get("provider")?.asString ?: ""
            override val timestampMillis: Long = jsonObject.get("timestamp")?.asLong ?: 0L
        }
    }
}
