/*
 * Converts DataConnectivity.Capabilities to JSON holding the downstream and upstream link
 * bandwidths and a list of capability int values, and reads it back into DataConnectivityImpl.
 * Each capability is written as its value and restored with DataConnectivityCapability.fromValue,
 * so the list round-trips through plain integers. A Gson built lazily by GsonBuilder, with special
 * floating-point values enabled, handles the List<Int> conversion in both directions.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.DataConnectivity
import com.zalrobex.weplansdk.DataConnectivityCapability
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class DataConnectivityCapabilitiesSerializer: ItemSerializer<DataConnectivity.Capabilities> {

    /**
     * Reads all values once at construction; a missing bandwidth takes the matching Defaults
     * value, and a missing capabilityList gives an empty list.
     */
    class DataConnectivityImpl(json: JsonObject): DataConnectivity.Capabilities {
        private val bandwidthDownstream = json.get("linkDownstreamBandwidth")?.asInt ?: DataConnectivity.Capabilities.Defaults.linkDownstreamBandwidth
        private val bandwidthUpstream = json.get("linkUpstreamBandwidth")?.asInt ?: DataConnectivity.Capabilities.Defaults.linkUpstreamBandwidth
        private val capabilities = if (json.has("capabilityList")) {
            // For example, a stored array [12, 16] is parsed as List<Int>, and each number is
            // mapped through fromValue in order.
            gson.fromJson<List<Int>>(json.getAsJsonArray("capabilityList"), capabilityListType)
                .map { DataConnectivityCapability.fromValue(it) }
        } else emptyList()

        override val linkDownstreamBandwidth: Int get() = bandwidthDownstream

        override val linkUpstreamBandwidth: Int get() = bandwidthUpstream

        override fun capabilities(): List<DataConnectivityCapability> {
            return capabilities
        }
    }

    companion object {
        private val capabilityListType: Type = object : TypeToken<List<Int>>() {}.type
        private val gsonLazy: Lazy<Gson> = lazy {
            GsonBuilder()
                .serializeSpecialFloatingPointValues()
                .create()
        }
        private val gson: Gson by gsonLazy
    }

    override fun serialize(src: DataConnectivity.Capabilities?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        if (src == null) return null

        val json = JsonObject()
        json.addProperty("linkDownstreamBandwidth", src.linkDownstreamBandwidth)
        json.addProperty("linkUpstreamBandwidth", src.linkUpstreamBandwidth)

        // Capabilities are written in the order capabilities() returns them, and the key is always
        // present, even as an empty array.
        json.add(
            "capabilityList",
            gson.toJsonTree(src.capabilities().map{ it.value }, capabilityListType)
        )

        return json
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): DataConnectivity.Capabilities? {
        if (json == null) return null

        return DataConnectivityImpl(json as JsonObject)
    }

}
