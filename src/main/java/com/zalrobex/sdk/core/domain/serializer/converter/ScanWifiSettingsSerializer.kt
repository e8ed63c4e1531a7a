/*
 * Converts Wi-Fi scan settings (a maximum Wi-Fi count, two ban times and a minimum RSSI) to a flat
 * JSON object and back, filling any absent key from ScanWifiSettings.Default.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.ScanWifiSettings
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class ScanWifiSettingsSerializer
    : ItemSerializer<ScanWifiSettings> {

    // Only a Kotlin null returns null; a non-object element fails the cast and throws.
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ScanWifiSettings? {
        if(json == null) return null
        return DeserializedScanWifiSettings(json as JsonObject)
    }

    override fun serialize(src: ScanWifiSettings?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        if(src == null) return null
        val jsonObject = JsonObject()
        jsonObject.addProperty("maxWifi", src.maxWifi)
        jsonObject.addProperty("banTime", src.banTime)
        jsonObject.addProperty("forceScanBanTime", src.forceScanBanTime)
        jsonObject.addProperty("minWifiRssi", src.minWifiRssi)
        return jsonObject
    }

    // Each property is read once at construction; for example, {"maxWifi":10} gives maxWifi 10 and
    // the three other values from ScanWifiSettings.Default.
    class DeserializedScanWifiSettings(json: JsonObject): ScanWifiSettings {
        override val maxWifi: Int = json["maxWifi"]?.asInt ?: ScanWifiSettings.Default.maxWifi
        override val banTime: Long = json["banTime"]?.asLong ?: ScanWifiSettings.Default.banTime
        override val forceScanBanTime: Long = json["forceScanBanTime"]?.asLong ?: ScanWifiSettings.Default.forceScanBanTime
        override val minWifiRssi: Int = json["minWifiRssi"]?.asInt ?: ScanWifiSettings.Default.minWifiRssi
    }

}
