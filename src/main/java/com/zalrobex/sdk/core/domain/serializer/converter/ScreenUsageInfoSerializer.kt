/*
 * Converts screen usage info, a screen state plus optional on and off elapsed times, to JSON and
 * back. The state is stored as its numeric value and restored with ScreenState.fromValue.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.ScreenState
import com.zalrobex.weplansdk.ScreenUsageInfo
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class ScreenUsageInfoSerializer: ItemSerializer<ScreenUsageInfo> {

    /**
     * Only a Kotlin null returns null; any other non-object element throws on the cast.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ScreenUsageInfo? {
        if(json == null) return null
        return DeserializedScreenUsageInfo(json as JsonObject)
    }

    override fun serialize(
        src: ScreenUsageInfo?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        if(src == null) return null
        val jsonObject = JsonObject()
        jsonObject.addProperty("screenState", src.screenState.value)
        jsonObject.addProperty("screenOnElapsedTime", src.screenOnElapsedTime)
        jsonObject.addProperty("screenOffElapsedTime", src.screenOffElapsedTime)

        return jsonObject
    }

    /**
     * screenState is required, so a missing key throws during construction; each elapsed time is
     * null when its key is absent.
     */
    class DeserializedScreenUsageInfo(jsonObject: JsonObject): ScreenUsageInfo {
        override val screenState: ScreenState = ScreenState.fromValue(jsonObject["screenState"].asInt)
        override val screenOnElapsedTime: Long? = if (jsonObject.has("screenOnElapsedTime")) {
            jsonObject["screenOnElapsedTime"].asLong
        } else null
        override val screenOffElapsedTime: Long? = if (jsonObject.has("screenOffElapsedTime")) {
            jsonObject["screenOffElapsedTime"].asLong
        } else null
    }
}
