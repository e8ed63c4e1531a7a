/*
 * Converts traceroute parameters, the four integers maxHops, probesPerHop, probeTimeoutSeconds and
 * probeSizeBytes, to and from a flat JSON object. Both directions share the key constants in the
 * companion object. deserialize wraps a JsonObject in TraceRouteParamsJson, and any other element
 * except a Kotlin null fails the cast.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.settings.TraceRouteParams
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.settings.TraceRouteParams.Defaults
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class TraceRouteParamsSerializer: ItemSerializer<TraceRouteParams> {

    override fun serialize(src: TraceRouteParams?,
                           typeOfSrc: Type?,
                           context: JsonSerializationContext?): JsonElement? {
        if(src == null) return null
        // The order in which properties are written does not matter to deserialize, which looks up
        // each key by name.
        return JsonObject().apply {
            addProperty(MAX_HOPS, src.maxHops)
            addProperty(PROBES_PER_HOP, src.probesPerHop)
            addProperty(PROBE_TIMEOUT_SECONDS, src.probeTimeoutSeconds)
            addProperty(PROBE_SIZE_BYTES, src.probeSizeBytes)
        }
    }

    override fun deserialize(json: JsonElement?,
                             typeOfT: Type?,
                             context: JsonDeserializationContext?): TraceRouteParams? {
        return if(json == null) null
        else TraceRouteParamsJson(json as JsonObject)
    }

    /**
     * Each value is read once at construction and falls back to Defaults only when its key is
     * absent. asInt truncates a fractional number, so {"probeTimeoutSeconds": 2.9} gives 2, while
     * a non-numeric string throws NumberFormatException.
     */
    class TraceRouteParamsJson(json: JsonObject): TraceRouteParams {
        override val maxHops = json[MAX_HOPS]?.asInt ?: Defaults.maxHops
        override val probesPerHop = json[PROBES_PER_HOP]?.asInt ?: Defaults.probesPerHop
        override val probeTimeoutSeconds = json[PROBE_TIMEOUT_SECONDS]?.asInt ?: Defaults.probeTimeoutSeconds
        override val probeSizeBytes = json[PROBE_SIZE_BYTES]?.asInt ?: Defaults.probeSizeBytes
    }

    companion object {
        private const val MAX_HOPS = "maxHops"
        private const val PROBES_PER_HOP = "probesPerHop"
        private const val PROBE_TIMEOUT_SECONDS = "probeTimeoutSeconds"
        private const val PROBE_SIZE_BYTES = "probeSizeBytes"
    }
}
