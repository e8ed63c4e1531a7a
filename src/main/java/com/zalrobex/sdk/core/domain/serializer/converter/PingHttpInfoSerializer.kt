/*
 * Converts PingHttpInfo to JSON and back by reusing SpeedTestPingResultSerializer for the
 * ping-result part and adding a "probeList" array. Each probe is written and read by the nested
 * PingProbeSerializer, which is registered on a private Gson instance. Reading first rebuilds the
 * PingResult from the same JSON, then wraps it together with the probe list in PingHttpInfoJson,
 * which passes the ping calls on to that result. If the ping-result part gives null in either
 * direction, the whole call returns null.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.PingHost
import com.zalrobex.weplansdk.PingHttpInfo
import com.zalrobex.weplansdk.PingResult
import com.zalrobex.weplansdk.PingStats
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

internal class PingHttpInfoSerializer: ItemSerializer<PingHttpInfo> {

    override fun serialize(
        src: PingHttpInfo?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        src ?: return null

        // src is passed to the PingResult serializer as it is, so the shared fields land in this
        // object; a null result ends the call with null instead of writing only the probes.
        val jsonObject = pingResultSerializer.serialize(src, typeOfSrc, context)
            as JsonObject? ?: return null

        // The list is always written, and an empty list gives an empty array rather than a missing
        // key.
        jsonObject.add("probeList", gson.toJsonTree(src.probeList, probeListType))

        return jsonObject

    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): PingHttpInfo? {
        json ?: return null

        // The PingResult part is rebuilt from the same JSON element that holds probeList, with
        // typeOfT passed on unchanged.
        val pingResult = pingResultSerializer.deserialize(json, typeOfT, context)
            ?: return null

        return PingHttpInfoJson(json as JsonObject, pingResult)
    }

    private companion object {
        /**
         * These members live in the companion, so every instance of this serializer shares one
         * result serializer and one Gson.
         */
        val pingResultSerializer: ItemSerializer<PingResult> = SpeedTestPingResultSerializer()
        val probeListType: Type = object : TypeToken<List<PingHttpInfo.PingProbe?>?>() {}.type

        /**
         * Registering the adapter for PingProbe sends the probe list's writing and reading through
         * PingProbeSerializer.
         */
        val gson: Gson = GsonBuilder()
            .registerTypeAdapter(PingHttpInfo.PingProbe::class.java, PingProbeSerializer())
            .create()

    }

    private class PingHttpInfoJson(
        json: JsonObject,
        private val pingResult: PingResult
    ): PingHttpInfo {
        /**
         * The probe list is read once at construction, and a missing key gives emptyList.
         */
        override val probeList: List<PingHttpInfo.PingProbe> = json.get("probeList")?.asJsonArray
            ?.let { array -> gson.fromJson(array, probeListType) }
            ?: emptyList()

        /**
         * The host and every other ping value come from the rebuilt PingResult, not from this
         * object's own json.
         */
        override fun getHost(): PingHost {
            return pingResult.getHost()
        }

        override fun getLatency(): PingStats.Metrics.Latency {
            return pingResult.getLatency()
        }

        override fun getJitter(): PingStats.Metrics.Jitter {
            return pingResult.getJitter()
        }

        override fun getLost(): Int {
            return pingResult.getLost()
        }

        override fun getCount(): Int {
            return pingResult.getCount()
        }

    }

    private class PingProbeSerializer : ItemSerializer<PingHttpInfo.PingProbe> {

        override fun serialize(
            src: PingHttpInfo.PingProbe?,
            typeOfSrc: Type?,
            context: JsonSerializationContext?
        ): JsonElement? {
            src ?: return null

            val jsonObject = JsonObject()
            // All four probe fields are written on every call.
            jsonObject.addProperty("statusCode", src.statusCode)
            jsonObject.addProperty("statusMessage", src.statusMessage)
            jsonObject.addProperty("timeToFirstByte", src.timeToFirstByte)
            jsonObject.addProperty("responseEndTime", src.responseEndTime)

            return jsonObject
        }

        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): PingHttpInfo.PingProbe? {
            json ?: return null

            return PingProbeJson(json as JsonObject)
        }

        private class PingProbeJson(
            json: JsonObject
        ): PingHttpInfo.PingProbe {
            /**
             * A missing key uses PingProbe.Defaults; a present key is read with the matching
             * asInt, asString or asLong.
             */
            override val statusCode: Int =
                json.get("statusCode")?.asInt ?: PingHttpInfo.PingProbe.Defaults.statusCode
            override val statusMessage: String =
                json.get("statusMessage")?.asString ?: PingHttpInfo.PingProbe.Defaults.statusMessage
            override val timeToFirstByte: Long =
                json.get("timeToFirstByte")?.asLong ?: PingHttpInfo.PingProbe.Defaults.timeToFirstByte
            override val responseEndTime: Long =
                json.get("responseEndTime")?.asLong ?: PingHttpInfo.PingProbe.Defaults.responseEndTime
        }

    }

}
