/*
 * Maps BaseThroughput to a JsonObject with one boolean key and back. On reading,
 * BaseThroughputJson reads that key as soon as it is built.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.BaseThroughput
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class BaseThroughputSerializer: ItemSerializer<BaseThroughput> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): BaseThroughput? {
        // Null input gives null, and an element that is not an object fails the cast.
        return json?.let { BaseThroughputJson(it as JsonObject) }
    }

    override fun serialize(src: BaseThroughput?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        return src?.let {
            JsonObject().apply {
                addProperty(KEY_SAVE_BYTES_HISTOGRAM, it.isSaveBytesHistogram())
            }
        }
    }

    class BaseThroughputJson(json: JsonObject): BaseThroughput {
        /**
         * Unlike the sibling readers, there is no fallback here, so the key must be present. A
         * missing key makes get return null, and asBoolean then throws while the object is being
         * built.
         */
        private val saveBytesHistogram: Boolean = json[KEY_SAVE_BYTES_HISTOGRAM].asBoolean

        override fun isSaveBytesHistogram(): Boolean = saveBytesHistogram

    }

    companion object {
        private const val KEY_SAVE_BYTES_HISTOGRAM = "saveBytesHistogram"
    }


}
