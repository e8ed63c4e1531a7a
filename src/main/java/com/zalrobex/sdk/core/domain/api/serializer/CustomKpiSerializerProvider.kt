package com.zalrobex.sdk.core.domain.api.serializer

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.zalrobex.weplansdk.KpiData
import com.zalrobex.weplansdk.KpiMetadata
import java.lang.reflect.Type

/**
 * Gives the body serializer of one KPI's data: the data's own fields, as Gson reads them from its
 * class.
 */
object CustomKpiSerializerProvider {

    class CustomKpiSerializer<T : KpiData>(private val metadata: KpiMetadata) {
        fun getSerializer(): JsonSerializer<T> = object : JsonSerializer<T> {
            override fun serialize(src: T, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement =
                gson.toJsonTree(src)
        }
    }

    private val gson = Gson()

    fun <T : KpiData> build(metadata: KpiMetadata): CustomKpiSerializer<T> = CustomKpiSerializer(metadata)
}
