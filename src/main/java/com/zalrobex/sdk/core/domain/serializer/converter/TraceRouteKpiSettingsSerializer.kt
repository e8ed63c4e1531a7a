/*
 * Converts traceroute KPI settings, a destination list of strings plus autoTest, banTimeMinutes
 * and saveResult, to and from a JSON object. The list goes through a private Gson with no
 * registered adapters and a List<String> type token, while the scalar values are added and read
 * directly. TraceRouteKpiSettingsJson reads each key once at construction and uses Defaults for
 * any key that is absent.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.settings.TraceRouteKpiSettings
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.settings.TraceRouteKpiSettings.Defaults
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class TraceRouteKpiSettingsSerializer: ItemSerializer<TraceRouteKpiSettings> {

    override fun serialize(src: TraceRouteKpiSettings?,
                           typeOfSrc: Type?,
                           context: JsonSerializationContext?): JsonElement? {
        if(src == null) return null
        return JsonObject().apply {
            // The type token makes Gson write the list as a JSON array of strings, e.g. ["a","b"].
            add(destinationListKey, gson.toJsonTree(src.destinationList, destinationListType))
            addProperty(autoTestKey, src.autoTest)
            addProperty(banTimeMinutesKey, src.banTimeMinutes)
            addProperty(saveResultKey, src.saveResult)
        }
    }

    override fun deserialize(json: JsonElement?,
                             typeOfT: Type?,
                             context: JsonDeserializationContext?): TraceRouteKpiSettings? {
        return if(json == null) null
        else TraceRouteKpiSettingsJson(json as JsonObject)
    }

    class TraceRouteKpiSettingsJson(json: JsonObject): TraceRouteKpiSettings {
        /**
         * An empty array yields an empty list, not Defaults.destinationList. Only an absent key
         * uses the default, and a value that is not an array makes asJsonArray throw.
         */
        override val destinationList: List<String> =
            json[destinationListKey]?.asJsonArray?.let {
                gson.fromJson<List<String>>(it, destinationListType)
            } ?: Defaults.destinationList
        /**
         * asBoolean on a non-boolean primitive parses its text, so "true" reads as true, but 1 or
         * "yes" read as false.
         */
        override val autoTest = json[autoTestKey]?.asBoolean ?: Defaults.autoTest
        override val banTimeMinutes = json[banTimeMinutesKey]?.asInt ?: Defaults.banTimeMinutes
        override val saveResult = json[saveResultKey]?.asBoolean ?: Defaults.saveResult
    }

    companion object {
        private val destinationListKey = "destinationList"
        private val autoTestKey = "autoTest"
        private val banTimeMinutesKey = "banTimeMinutes"
        private val saveResultKey = "saveResult"
        private val destinationListType = object : TypeToken<List<String>>() {}.type
        private val gson: Gson = GsonBuilder().create()
    }
}
