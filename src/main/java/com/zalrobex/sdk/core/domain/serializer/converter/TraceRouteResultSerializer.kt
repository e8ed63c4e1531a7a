/*
 * Converts a traceroute result to and from JSON: a destination name and IP plus a nested list of
 * hops, each holding probes that may carry a probe result. The outer class and three nested
 * serializers each handle one level. They share one companion Gson on which all four are
 * registered as type adapters, so a list or result field is handed element by element to the
 * serializer for its level. Each deserialize wraps its JsonObject in a matching Json class that
 * reads keys once at construction and uses that type's Defaults for an absent key.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.model.TraceRouteResult
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.TraceRouteHop
import com.zalrobex.weplansdk.TraceRouteProbe
import com.zalrobex.weplansdk.TraceRouteProbeResult
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class TraceRouteResultSerializer : ItemSerializer<TraceRouteResult> {

    override fun serialize(src: TraceRouteResult?,
                           typeOfSrc: Type?,
                           context: JsonSerializationContext?): JsonElement? {
        if (src == null) return null
        return JsonObject().apply {
            addProperty(DESTINATION_NAME, src.destinationName)
            addProperty(DESTINATION_IP, src.destinationIp)
            // The type token tells Gson the element type, so the hops are written as a JSON array
            // whose elements go through the TraceRouteHop adapter registered on gson.
            add(HOPS, gson.toJsonTree(src.hops, hopsType))
        }
    }

    override fun deserialize(json: JsonElement?,
                             typeOfT: Type?,
                             context: JsonDeserializationContext?): TraceRouteResult? {
        return if (json == null) null
        else TraceRouteResultJson(json as JsonObject)
    }

    class TraceRouteResultJson(json: JsonObject) : TraceRouteResult {
        override val destinationName = json[DESTINATION_NAME]?.asString ?: TraceRouteResult.Defaults.destinationName
        override val destinationIp = json[DESTINATION_IP]?.asString ?: TraceRouteResult.Defaults.destinationIp
        /**
         * An empty hops array gives an empty list. Defaults.hops is used only when the key is
         * absent, and a value that is not an array makes asJsonArray throw.
         */
        override val hops =
            json[HOPS]?.asJsonArray?.let { gson.fromJson<List<TraceRouteHop>>(it, hopsType) }
                ?: TraceRouteResult.Defaults.hops
    }

    /**
     * Handles one hop: its hopNumber and its probe list. The list is written and read through the
     * shared gson with the List<TraceRouteProbe> token, so each probe goes to
     * TraceRouteProbeSerializer.
     */
    class TraceRouteHopSerializer : ItemSerializer<TraceRouteHop> {

        override fun serialize(src: TraceRouteHop?,
                               typeOfSrc: Type?,
                               context: JsonSerializationContext?): JsonElement? {
            if (src == null) return null
            return JsonObject().apply {
                addProperty(HOP_NUMBER, src.hopNumber)
                add(PROBES, gson.toJsonTree(src.probes, probesType))
            }
        }

        override fun deserialize(json: JsonElement?,
                                 typeOfT: Type?,
                                 context: JsonDeserializationContext?): TraceRouteHop? {
            return if (json == null) null
            else TraceRouteHopJson(json as JsonObject)
        }

        /**
         * Probes follow the same rule as hops: an empty array gives an empty list, and only an
         * absent key takes Defaults.probes.
         */
        class TraceRouteHopJson(json: JsonObject) : TraceRouteHop {
            override val hopNumber = json[HOP_NUMBER]?.asInt ?: TraceRouteHop.Defaults.hopNumber
            override val probes =
                json[PROBES]?.asJsonArray?.let { gson.fromJson<List<TraceRouteProbe>>(it, probesType) }
                    ?: TraceRouteHop.Defaults.probes
        }

        companion object {
            private const val HOP_NUMBER = "hopNumber"
            private const val PROBES = "probes"
        }
    }

    class TraceRouteProbeSerializer : ItemSerializer<TraceRouteProbe> {

        override fun serialize(src: TraceRouteProbe?,
                               typeOfSrc: Type?,
                               context: JsonSerializationContext?): JsonElement? {
            if (src == null) return null
            return JsonObject().apply {
                addProperty(SUCCESS, src.success)
                // A probe without a result writes no result key at all rather than a JSON null.
                // The explicit class makes gson use the registered
                // TraceRouteProbeResultSerializer.
                src.result?.also {
                    add(RESULT, gson.toJsonTree(it, TraceRouteProbeResult::class.java))
                }
            }
        }

        override fun deserialize(json: JsonElement?,
                                 typeOfT: Type?,
                                 context: JsonDeserializationContext?): TraceRouteProbe? {
            return if (json == null) null
            else TraceRouteProbeJson(json as JsonObject)
        }

        class TraceRouteProbeJson(json: JsonObject) : TraceRouteProbe {
            override val success = json[SUCCESS]?.asBoolean ?: TraceRouteProbe.Defaults.success
            /**
             * Unlike the other fields, result has no Defaults fallback. An absent result key reads
             * as null, matching how serialize omits it, and a value that is present but not an
             * object makes asJsonObject throw.
             */
            override val result =
                json[RESULT]?.asJsonObject?.let { gson.fromJson(it, TraceRouteProbeResult::class.java) }
        }

        companion object {
            private const val SUCCESS = "success"
            private const val RESULT = "result"
        }
    }

    /**
     * Handles the innermost level, a flat object of name, ip and rtt, with no further nesting
     * through gson.
     */
    class TraceRouteProbeResultSerializer : ItemSerializer<TraceRouteProbeResult> {

        override fun serialize(src: TraceRouteProbeResult?,
                               typeOfSrc: Type?,
                               context: JsonSerializationContext?): JsonElement? {
            if (src == null) return null
            return JsonObject().apply {
                addProperty(NAME, src.name)
                addProperty(IP, src.ip)
                addProperty(RTT, src.rtt)
            }
        }

        override fun deserialize(json: JsonElement?,
                                 typeOfT: Type?,
                                 context: JsonDeserializationContext?): TraceRouteProbeResult? {
            return if (json == null) null
            else TraceRouteProbeResultJson(json as JsonObject)
        }

        class TraceRouteProbeResultJson(json: JsonObject) : TraceRouteProbeResult {
            override val name = json[NAME]?.asString ?: TraceRouteProbeResult.Defaults.name
            override val ip = json[IP]?.asString ?: TraceRouteProbeResult.Defaults.ip
            /**
             * rtt is read as a double, so an integer such as 12 becomes 12.0, and an absent key
             * takes Defaults.rtt.
             */
            override val rtt = json[RTT]?.asDouble ?: TraceRouteProbeResult.Defaults.rtt
        }

        companion object {
            private const val NAME = "name"
            private const val IP = "ip"
            private const val RTT = "rtt"
        }
    }

    companion object {
        // Gson with adapters for the result and its nested hop, probe and probe result types
        private val gson: Gson = GsonBuilder().registerTypeAdapter(TraceRouteResult::class.java, TraceRouteResultSerializer())
            .registerTypeAdapter(TraceRouteHop::class.java, TraceRouteHopSerializer())
            .registerTypeAdapter(TraceRouteProbe::class.java, TraceRouteProbeSerializer())
            .registerTypeAdapter(TraceRouteProbeResult::class.java, TraceRouteProbeResultSerializer())
            .create()

        /**
         * gson above is created before hopsType and probesType. That order works because building
         * the four serializers reads neither token; the tokens are first used only when a result,
         * hop or probe is converted.
         */
        private val hopsType = object : TypeToken<List<TraceRouteHop>>() {}.type
        private const val DESTINATION_NAME = "destinationName"
        private const val DESTINATION_IP = "destinationIp"
        private const val HOPS = "hops"

        private val probesType = object : TypeToken<List<TraceRouteProbe>>() {}.type
    }

}
