/*
 * Converts a CpuStatus to JSON with its core count, core list, rounded overall usage and
 * temperature, and optional frequency bounds, and reads back only the core count and core list
 * into CpuStatusImpl. The core list goes through a Gson built lazily by JsonSerializerFactory with
 * CpuCore, using a List<CpuCore> type token in both directions.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CpuCore
import com.zalrobex.weplansdk.CpuStatus
import com.zalrobex.weplansdk.JsonSerializerFactory
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.Locale

class CpuStatusSerializer: ItemSerializer<CpuStatus> {

    /**
     * The core list is read first so that a missing coreCount can fall back to its size.
     */
    class CpuStatusImpl(json: JsonObject): CpuStatus {
        override val coreList: List<CpuCore> = gson.fromJson<List<CpuCore>>(json.getAsJsonArray("coreList"), coreInfoListType)
        override val coreCount: Int = json.get("coreCount")?.asInt ?: coreList.size
    }

    companion object {
        private val coreInfoListType: Type = object : TypeToken<List<CpuCore>>() {}.type
        private val gsonLazy: Lazy<Gson> = lazy {
            JsonSerializerFactory.instance.create(
                listOf(
                    CpuCore::class.java
                )
            )
        }
        private val gson: Gson by gsonLazy
    }

    override fun serialize(src: CpuStatus?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        if (src == null) return null

        val json = JsonObject()

        json.addProperty("coreCount", src.coreCount)
        json.add("coreList", gson.toJsonTree(src.coreList, coreInfoListType))
        roundToTwoDecimals(src.cpuUsage)?.let { json.addProperty("overallCpuUsage", it) }
        // The temperature is divided by 1000 before rounding, so 45678.0 becomes 45.678 and is
        // written as 45.68.
        src.overallCpuTemp?.let { roundToTwoDecimals(it / 1000)?.let { roundedTemp ->
            json.addProperty("overallCpuTemp", roundedTemp)
        } }
        src.coreFreqMax?.let { json.addProperty("coreFreqMax", it) }
        src.coreFreqMin?.let { json.addProperty("coreFreqMin", it) }

        return json
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): CpuStatus? {
        if (json == null) return null

        return CpuStatusImpl(json as JsonObject)
    }

    private fun roundToTwoDecimals(value: Double): Double? {
        return try {
            String.format(Locale.ENGLISH, "%.2f", value).toDouble()
        } catch (e: Exception) {
            return null
        }
    }
}
