/*
 * Converts a CpuCore to a flat JSON object of its index, frequencies and optional temperature, and
 * reads it back into CpuCoreInfoImpl, which fills each missing integer from CpuCore.Defaults.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CpuCore
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class CpuCoreSerializer: ItemSerializer<CpuCore> {

    /**
     * Reads every property once at construction from the given object; a missing temp stays null
     * instead of taking a default.
     */
    class CpuCoreInfoImpl(json: JsonObject): CpuCore {
        override val index: Int = json.get("index")?.asInt ?: CpuCore.Defaults.index
        override val freqMin: Int = json.get("freqMin")?.asInt ?: CpuCore.Defaults.freqMin
        override val freqMax: Int = json.get("freqMax")?.asInt ?: CpuCore.Defaults.freqMax
        override val freqCurrent: Int = json.get("freqCurrent")?.asInt ?: CpuCore.Defaults.freqCurrent
        override val temp: Int? = json.get("temp")?.asInt
    }

    companion object {

    }

    override fun serialize(src: CpuCore?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        if (src == null) return null

        val json = JsonObject()

        json.addProperty("index", src.index)
        json.addProperty("freqMin", src.freqMin)
        json.addProperty("freqMax", src.freqMax)
        json.addProperty("freqCurrent", src.freqCurrent)

        // A null temperature is omitted, matching the null that CpuCoreInfoImpl reads back for a
        // missing key.
        src.temp?.let { json.addProperty("temp", it) }

        return json
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): CpuCore? {
        if (json == null) return null

        // A non-object element fails this cast with ClassCastException.
        val jsonObject = json as JsonObject
        return CpuCoreInfoImpl(jsonObject)
    }

}
