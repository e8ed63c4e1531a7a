/*
 * Converts CallDimension to and from a JsonObject holding a date, a call status and a nested cell.
 * The date is stored as millis and the status as its int value. The cell is handed to a separate
 * Gson instance built for Cell, which is created lazily in the companion and shared by the writer
 * and the reader. CallDimensionJson reads every field when it is built and falls back to
 * CallDimension.Default for any missing key.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.data.cell.CellSdk
import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.CallDimension
import com.zalrobex.weplansdk.CallStatus
import com.zalrobex.weplansdk.JsonSerializerFactory
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class CallDimensionSerializer : ItemSerializer<CallDimension> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?,
                             context: JsonDeserializationContext?): CallDimension? {
        return json?.let { CallDimensionJson(it as JsonObject) }
    }

    override fun serialize(src: CallDimension?, typeOfSrc: Type?,
                           context: JsonSerializationContext?): JsonElement? {
        return src?.let {
            JsonObject().apply {
                addProperty(KEY_DATE, src.date.millis)
                addProperty(KEY_STATUS, src.callStatus.value)
                // Passing Cell::class.java as the declared type makes the nested Gson pick the
                // adapter registered for Cell, rather than the runtime class of src.cell.
                add(KEY_CELL, cellSerializerLazy.value.toJsonTree(src.cell, Cell::class.java))
            }
        }
    }

    class CallDimensionJson(json: JsonObject) : CallDimension {

        /**
         * A missing date key falls back to CallDimension.Default.date, not to a zero WeplanDate.
         */
        override val date : WeplanDate = json[KEY_DATE]?.let { WeplanDate(it.asLong) } ?: CallDimension.Default.date
        override val callStatus: CallStatus = json[KEY_STATUS]?.let { CallStatus.from(it.asInt) } ?: CallDimension.Default.callStatus
        /**
         * The cell value must be a JSON object, because asJsonObject throws IllegalStateException
         * on anything else. The parsed Cell is then cast to CellSdk, so the registered Cell
         * adapter must produce a CellSdk.
         */
        override val cell: CellSdk = json[KEY_CELL]?.asJsonObject?.let { cell -> cellSerializerLazy.value.fromJson(cell, Cell::class.java) as CellSdk } ?: CallDimension.Default.cell
    }

    companion object {
        private const val KEY_DATE = "date"
        private const val KEY_STATUS = "call_status"
        private const val KEY_CELL = "cell"
        /**
         * Kotlin's default lazy is synchronized. The Gson is built once on first use and then
         * shared by every serialize call and every CallDimensionJson.
         */
        private val cellSerializerLazy: Lazy<Gson> = lazy {
            JsonSerializerFactory.create(listOf(Cell::class.java))
        }
    }
}
