/*
 * Builds the JSON body of a remote analytics request: the app instance id, an optional user id,
 * user properties as a map from name to a value object, the events and the non-personalized-ads
 * flag. Events are encoded through a private Gson instance that has RemoteAnalyticsEventSerializer
 * registered for AnalyticsEvent. A null request produces an empty JSON object, not null.
 */
package com.zalrobex.sdk.core.repository.analytics.datasource.remote

import com.zalrobex.weplansdk.AnalyticsEvent
import com.zalrobex.weplansdk.AnalyticsRequest
import com.google.gson.reflect.TypeToken

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

class AnalyticsRequestSerializer : JsonSerializer<AnalyticsRequest> {

    override fun serialize(
        src: AnalyticsRequest?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement = serializeRequest(src, typeOfSrc, context)

    private fun serializeRequest(
        src: AnalyticsRequest?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        return JsonObject().apply {
            if (src == null) return@apply

            val instanceId = src.appInstanceId
            addProperty("app_instance_id", instanceId)

            // The user_id key is left out entirely when userId is null.
            src.userId?.run {
                addProperty("user_id", this)
            }

            val userProperties = src.userProperties
            // The user_properties key is left out when there are no properties, so the field is
            // never sent empty.
            if (userProperties.isNotEmpty()) {
                val userPropertiesJson = JsonObject().apply {
                    // JsonObject.add replaces an existing member, so when two properties share a
                    // name, the later one's value is the one sent.
                    userProperties.forEach { userProperty ->
                        add(userProperty.name, JsonObject().apply {
                            addProperty("value", userProperty.value)
                        })
                    }
                }
                add("user_properties", userPropertiesJson)
            }

            // listType makes Gson use the registered event serializer for each element of the
            // list.
            add("events", gson.toJsonTree(src.events, listType))
            addProperty("non_personalized_ads", src.nonPersonalizedAds)
        }
    }

    companion object {
        private val gson = GsonBuilder()
            .registerTypeAdapter(AnalyticsEvent::class.java, RemoteAnalyticsEventSerializer())
            .create()
        private val listType = object: TypeToken<List<AnalyticsEvent>>() {}.type
    }
}
