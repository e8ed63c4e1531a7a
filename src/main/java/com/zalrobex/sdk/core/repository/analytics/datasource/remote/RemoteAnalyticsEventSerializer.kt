/*
 * Encodes one analytics event for the remote request as its name, its params flattened into a
 * key-to-value object, and a timestamp in microseconds. Unlike the local form, param types are not
 * written. StringValue and LongValue params become plain string or number entries, and Unknown
 * params are dropped. A null event produces an empty object.
 */
package com.zalrobex.sdk.core.repository.analytics.datasource.remote

import com.zalrobex.weplansdk.AnalyticsEvent
import com.zalrobex.weplansdk.AnalyticsParam
import com.zalrobex.weplansdk.AnalyticsParamType

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

class RemoteAnalyticsEventSerializer : JsonSerializer<AnalyticsEvent> {

    override fun serialize(src: AnalyticsEvent?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement
        = serializeEvent(src, typeOfSrc, context)

    private fun serializeEvent(
        src: AnalyticsEvent?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        return JsonObject().apply {
            if (src == null) return@apply

            addProperty("name", src.name)

            val params = JsonObject().apply {
                // Params that share a key overwrite each other, and only the last value stays in
                // the object.
                src.params.forEach { param: AnalyticsParam ->
                    when(param.getType()) {
                        AnalyticsParamType.StringValue -> addProperty(param.key, param.value as String)
                        AnalyticsParamType.LongValue -> addProperty(param.key, param.value as Long)
                        AnalyticsParamType.Unknown -> {}
                    }
                }
            }
            add("params", params)

            // The millis value is scaled to micros, so 1500 ms becomes 1500000.
            addProperty("timestamp_micros", src.date.millis * 1000)
        }
    }

    companion object
}
