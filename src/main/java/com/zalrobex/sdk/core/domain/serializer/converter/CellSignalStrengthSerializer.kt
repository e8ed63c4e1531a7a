/*
 * Writes a CellSignalStrength as a JSON object holding its source key and, when set, its dbm and
 * ASU level; Int.MAX_VALUE marks a value as unavailable and drops its property. Only serialization
 * is provided.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.weplansdk.CellSignalStrength
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class CellSignalStrengthSerializer: JsonSerializer<CellSignalStrength> {
    /**
     * Property names exposed through read-only getters over private constants.
     */
    object CellSignalStrengthKeys {
        private const val sourceKey = "source"
        private const val dbmKey = "dbm"
        private const val asuLevelKey = "asuLevel"
        private const val levelKey = "level"

        val SourceKey: String get() = sourceKey
        val DbmKey: String get() = dbmKey
        val AsuLevelKey: String get() = asuLevelKey
        val LevelKey: String get() = levelKey
    }

    override fun serialize(
        src: CellSignalStrength,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        val jsonObject = JsonObject()
        jsonObject.addProperty(CellSignalStrengthKeys.SourceKey, src.source.key)

        // For example, a dbm of -95 is written as "dbm": -95, while Int.MAX_VALUE leaves the key
        // out.
        if (src.dbm != Int.MAX_VALUE) {
            jsonObject.addProperty(CellSignalStrengthKeys.DbmKey, src.dbm)
        }

        if (src.asuLevel != Int.MAX_VALUE) {
            jsonObject.addProperty(CellSignalStrengthKeys.AsuLevelKey, src.asuLevel)
        }

        return jsonObject
    }
}
