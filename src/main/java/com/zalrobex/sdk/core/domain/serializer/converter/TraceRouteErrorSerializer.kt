/*
 * Converts a traceroute error's integer code and string reason to and from a two-property JSON
 * object, with both directions sharing the same key constants. deserialize wraps the object in
 * TraceRouteErrorJson, and any element that is not a JsonObject fails the cast.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.model.TraceRouteError
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.model.TraceRouteError.Defaults
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class TraceRouteErrorSerializer: ItemSerializer<TraceRouteError> {

    override fun serialize(src: TraceRouteError?,
                           typeOfSrc: Type?,
                           context: JsonSerializationContext?): JsonElement? {
        if(src == null) return null
        return JsonObject().apply {
            addProperty(CODE, src.code)
            addProperty(REASON, src.reason)
        }
    }

    override fun deserialize(json: JsonElement?,
                             typeOfT: Type?,
                             context: JsonDeserializationContext?): TraceRouteError? {
        return if(json == null) null
        else TraceRouteErrorJson(json as JsonObject)
    }

    /**
     * Both values are read at construction, and only an absent key falls back to Defaults.
     * asString also accepts a number, so {"reason": 404} gives reason "404", while a reason that
     * is JSON null throws.
     */
    class TraceRouteErrorJson(json: JsonObject): TraceRouteError {
        override val code = json[CODE]?.asInt ?: Defaults.code
        override val reason = json[REASON]?.asString ?: Defaults.reason
    }

    companion object {
        private const val CODE = "code"
        private const val REASON = "reason"
    }
}
