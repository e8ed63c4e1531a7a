// Stand-in for the Weplan SDK's JSON helpers (com.zalrobex.weplansdk), which no registry serves.
// JsonSerializerFactory builds Gson instances with the embedded fragment's own type adapters.
package com.zalrobex.weplansdk

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.serializer.converter.CdmaCellIdentitySerializer
import com.zalrobex.sdk.core.domain.serializer.converter.CdmaCellSignalStrengthSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.CellSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.CpuCoreSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.NrCellSignalStrengthSerializer

/** Marker of SDK models that travel as JSON. */
interface JsonSerializable

interface JsonSerializer<T> {
    fun toJson(item: T): String
    fun fromJson(json: String): T?
}

object JsonSerializerFactory {

    val instance: JsonSerializerFactory get() = this

    /** The fragment's adapters, by the type they convert. */
    private val adapters: Map<Class<*>, () -> Any> = mapOf(
        Cell::class.java to { CellSerializer() },
        CpuCore::class.java to { CpuCoreSerializer() },
        CdmaCellIdentity::class.java to { CdmaCellIdentitySerializer() },
        CdmaCellSignalStrength::class.java to { CdmaCellSignalStrengthSerializer() },
        NrCellSignalStrength::class.java to { NrCellSignalStrengthSerializer() }
    )

    /** A Gson that knows the adapters of [classes]; classes without one are left to Gson. */
    fun create(classes: List<Class<*>>): Gson {
        val builder = GsonBuilder()
        classes.forEach { clazz -> adapters[clazz]?.let { builder.registerTypeAdapter(clazz, it()) } }
        return builder.create()
    }

    fun <T> getSerializer(clazz: Class<T>): JsonSerializer<T> {
        val gson = create(listOf(clazz))
        return object : JsonSerializer<T> {
            override fun toJson(item: T): String =
                if (adapters.containsKey(clazz)) gson.toJson(item, clazz) else gson.toJson(item)

            /** Null when the text is not JSON of this type. */
            override fun fromJson(json: String): T? =
                try {
                    gson.fromJson(json, clazz)
                } catch (e: JsonParseException) {
                    null
                }
        }
    }
}
