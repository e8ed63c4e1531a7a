/*
 * Converts a traceroute analysis, meaning its hops count plus min, max, average, stDev and median
 * probe RTT, to and from a flat JSON object. Both directions use the six keys declared in the
 * companion object.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.model.TraceRouteAnalysis
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.model.TraceRouteAnalysis.Defaults
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class TraceRouteAnalysisSerializer: ItemSerializer<TraceRouteAnalysis> {

    override fun serialize(src: TraceRouteAnalysis?,
                           typeOfSrc: Type?,
                           context: JsonSerializationContext?): JsonElement? {
        if(src == null) return null
        return JsonObject().apply {
            addProperty(HOPS, src.hops)
            addProperty(MIN_PROBE_RTT, src.minProbeRtt)
            addProperty(MAX_PROBE_RTT, src.maxProbeRtt)
            addProperty(AVERAGE_PROBE_RTT, src.averageProbeRtt)
            addProperty(ST_DEV_PROBE_RTT, src.stDevProbeRtt)
            addProperty(MEDIAN_PROBE_RTT, src.medianProbeRtt)
        }
    }

    override fun deserialize(json: JsonElement?,
                             typeOfT: Type?,
                             context: JsonDeserializationContext?): TraceRouteAnalysis? {
        // Only a Kotlin null returns null here. Any element that is not a JsonObject, including
        // JsonNull or an array, fails the cast with a ClassCastException.
        return if(json == null) null
        else TraceRouteAnalysisJson(json as JsonObject)
    }

    /**
     * Reads every field once, when the object is constructed, and uses the matching Defaults value
     * only when a key is absent. A key that holds JSON null or a non-numeric string makes the Gson
     * accessor throw instead. For example, {"hops": 7} gives hops 7 and takes all five RTT values
     * from Defaults.
     */
    class TraceRouteAnalysisJson (json: JsonObject): TraceRouteAnalysis {
        override val hops = json[HOPS]?.asInt ?: Defaults.hops
        override val minProbeRtt = json[MIN_PROBE_RTT]?.asDouble ?: Defaults.minProbeRtt
        override val maxProbeRtt = json[MAX_PROBE_RTT]?.asDouble ?: Defaults.maxProbeRtt
        override val averageProbeRtt = json[AVERAGE_PROBE_RTT]?.asDouble ?: Defaults.averageProbeRtt
        override val stDevProbeRtt = json[ST_DEV_PROBE_RTT]?.asDouble ?: Defaults.stDevProbeRtt
        override val medianProbeRtt = json[MEDIAN_PROBE_RTT]?.asDouble ?: Defaults.medianProbeRtt
    }

    companion object {
        private const val HOPS = "hops"
        private const val MIN_PROBE_RTT = "minProbeRtt"
        private const val MAX_PROBE_RTT = "maxProbeRtt"
        private const val AVERAGE_PROBE_RTT = "averageProbeRtt"
        private const val ST_DEV_PROBE_RTT = "stDevProbeRtt"
        private const val MEDIAN_PROBE_RTT = "medianProbeRtt"
    }
}
