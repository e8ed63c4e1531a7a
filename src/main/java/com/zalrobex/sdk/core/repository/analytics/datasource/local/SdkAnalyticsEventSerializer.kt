/*
 * Converts analytics events to and from a local JSON form with name, params and timestamp keys.
 * Serializing encodes the param list through a shared Gson instance that has ParamSerializer
 * registered for AnalyticsParam, so each param becomes an object with type, key and value.
 * Deserializing wraps the JSON object in DeserializedEvent. Its constructor reads every field at
 * once, fills defaults for missing ones and drops params for which ParamSerializer returned null.
 */
package com.zalrobex.sdk.core.repository.analytics.datasource.local

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.AnalyticsEvent
import com.zalrobex.weplansdk.AnalyticsParam
import com.zalrobex.weplansdk.AnalyticsParamType
import com.google.gson.reflect.TypeToken

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext

import java.lang.reflect.Type

class SdkAnalyticsEventSerializer : ItemSerializer<AnalyticsEvent> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): AnalyticsEvent? {
        // The element must be a JSON object; any other non-null element fails the cast.
        return when(json) {
            null -> null
            else -> DeserializedEvent(json as JsonObject)
        }
    }

    override fun serialize(src: AnalyticsEvent?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        if (src == null) return null

        return JsonObject().apply {
            addProperty("name", src.name)
            // listType is passed so that Gson applies the registered ParamSerializer to each
            // element of the list.
            add("params", gson.toJsonTree(src.params, listType))
            addProperty("timestamp", src.date.millis)
        }
    }

    class ParamSerializer : ItemSerializer<AnalyticsParam> {
        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): AnalyticsParam? {
            val jsonObj = json as? JsonObject ?: return null

            // A missing or unrecognized type becomes Unknown, and that makes the param deserialize
            // to null.
            val type = jsonObj["type"]?.asString?.let { AnalyticsParamType.asParamType(it) } ?: AnalyticsParamType.Unknown
            val key = jsonObj["key"]?.asString

            if (key != null) {
                return when(type) {
                    // A param with a known type and a key but no value throws on the non-null
                    // assertion instead of returning null.
                    AnalyticsParamType.StringValue -> AnalyticsParam.StringParam(key, jsonObj["value"]?.asString!!)
                    AnalyticsParamType.LongValue -> AnalyticsParam.LongParam(key, jsonObj["value"]?.asLong!!)
                    AnalyticsParamType.Unknown -> null
                }
            }
            return null
        }

        override fun serialize(src: AnalyticsParam?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
            if (src == null) return null
            return JsonObject().apply {
                addProperty("type", src.getType().value)
                addProperty("key", src.key)
                when(src.getType()) {
                    AnalyticsParamType.StringValue -> addProperty("value", src.value as String)
                    AnalyticsParamType.LongValue -> addProperty("value", src.value as Long)
                    // Unknown params are written with their value as text, but when read back they
                    // yield null and are dropped.
                    AnalyticsParamType.Unknown -> addProperty("value", src.value.toString())
                }
            }
        }
    }

    class DeserializedEvent(json: JsonObject): AnalyticsEvent {
        override val name: String = json["name"]?.asString ?: ""
        /**
         * Nulls returned by ParamSerializer are filtered out. For example, three stored params
         * where one has type Unknown give a list of two, and a missing params key gives an empty
         * list.
         */
        override val params: List<AnalyticsParam> =
            json.get("params")?.asJsonArray?.let { jsonArray ->
                gson.fromJson<List<AnalyticsParam?>>(
                    jsonArray,
                    listType
                )?.filterNotNull()
            } ?: emptyList()
        /**
         * A missing timestamp gives WeplanDate(0) rather than failing.
         */
        override val date: WeplanDate = json["timestamp"]?.asLong?.let { WeplanDate(it) } ?: WeplanDate(0)
    }

    companion object {
        /**
         * One Gson instance and list type are shared by serialize and by every DeserializedEvent.
         */
        private val gson = GsonBuilder().registerTypeAdapter(AnalyticsParam::class.java, ParamSerializer()).create()
        private val listType = object: TypeToken<List<AnalyticsParam>>() {}.type
    }
}
