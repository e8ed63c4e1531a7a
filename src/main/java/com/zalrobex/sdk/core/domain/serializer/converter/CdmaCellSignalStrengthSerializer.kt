/*
 * Converts CdmaCellSignalStrength to and from JSON. The common signal fields are written by
 * delegating to CellSignalStrengthSerializer, and the CDMA and EVDO fields are then added to the
 * same object. Each of those fields is left out when it equals Int.MAX_VALUE, which is used as the
 * "unavailable" marker. CdmaCellSignalStrengthJson reads both groups back. It uses the base
 * serializer's key constants for the shared fields, and each missing key falls back to its own
 * default.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CdmaCellSignalStrength
import com.zalrobex.weplansdk.CdmaSignalSource
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class CdmaCellSignalStrengthSerializer: ItemSerializer<CdmaCellSignalStrength> {

    override fun deserialize(json: JsonElement, typeOfT: Type,
                             context: JsonDeserializationContext): CdmaCellSignalStrength {
        return CdmaCellSignalStrengthJson(jsonObject = json as JsonObject)
    }

    override fun serialize(src: CdmaCellSignalStrength, typeOfSrc: Type,
                           context: JsonSerializationContext): JsonElement {
        // A new base serializer is created on each call. Its output is cast to JsonObject, so the
        // base must return an object for the fields below to be added to it.
        val json = CellSignalStrengthSerializer().serialize(src, typeOfSrc, context) as JsonObject
        with(json){
            // Every field uses the same skip-on-marker rule, so a reader cannot tell a missing key
            // from a stored Int.MAX_VALUE.
            if(src.cdmaDbm != Int.MAX_VALUE){
                addProperty(KEY_CDMA_DBM, src.cdmaDbm)
            }
            if(src.cdmaEcio != Int.MAX_VALUE){
                addProperty(KEY_CDMA_ECIO, src.cdmaEcio)
            }
            if(src.cdmaLevel != Int.MAX_VALUE){
                addProperty(KEY_CDMA_LEVEL, src.cdmaLevel)
            }
            if(src.evdoDbm != Int.MAX_VALUE){
                addProperty(KEY_EVDO_DBM, src.evdoDbm)
            }
            if(src.evdoEcio != Int.MAX_VALUE){
                addProperty(KEY_EVDO_ECIO, src.evdoEcio)
            }
            if(src.evdoLevel != Int.MAX_VALUE){
                addProperty(KEY_EVDO_LEVEL, src.evdoLevel)
            }
            if(src.evdoSnr != Int.MAX_VALUE){
                addProperty(KEY_EVDO_SNR, src.evdoSnr)
            }
        }

        return json
    }

    class CdmaCellSignalStrengthJson(jsonObject: JsonObject) : CdmaCellSignalStrength {
        /**
         * serialize in this file does not add the source key itself. When the key is missing, the
         * value reads as CdmaSignalSource.Unknown.
         */
        override val source: CdmaSignalSource = jsonObject[KEY_SOURCE]?.let { CdmaSignalSource.from(it.asInt) } ?: CdmaSignalSource.Unknown
        override val cdmaDbm : Int = if(jsonObject.has(KEY_CDMA_DBM)) jsonObject[KEY_CDMA_DBM].asInt else Int.MAX_VALUE
        override val cdmaEcio : Int = if(jsonObject.has(KEY_CDMA_ECIO)) jsonObject[KEY_CDMA_ECIO].asInt else Int.MAX_VALUE
        override val cdmaLevel : Int = if(jsonObject.has(KEY_CDMA_LEVEL)) jsonObject[KEY_CDMA_LEVEL].asInt else Int.MAX_VALUE
        override val evdoDbm : Int = if(jsonObject.has(KEY_EVDO_DBM)) jsonObject[KEY_EVDO_DBM].asInt else Int.MAX_VALUE
        override val evdoEcio : Int = if(jsonObject.has(KEY_EVDO_ECIO)) jsonObject[KEY_EVDO_ECIO].asInt else Int.MAX_VALUE
        /**
         * A missing evdoLevel reads as Int.MAX_VALUE. This matters when a value of
         * Int.MAX_VALUE was left out on write.
         */
        override val evdoLevel : Int = if(jsonObject.has(KEY_EVDO_LEVEL)) jsonObject[KEY_EVDO_LEVEL].asInt else Int.MAX_VALUE
        override val evdoSnr : Int = if(jsonObject.has(KEY_EVDO_SNR)) jsonObject[KEY_EVDO_SNR].asInt else Int.MAX_VALUE
        /**
         * The shared keys come from CellSignalStrengthSerializer.CellSignalStrengthKeys, so these
         * reads stay in step with the fields the base serializer writes.
         */
        override val dbm: Int = if (jsonObject.has(CellSignalStrengthSerializer.CellSignalStrengthKeys.DbmKey)) jsonObject[CellSignalStrengthSerializer.CellSignalStrengthKeys.DbmKey].asInt else Int.MAX_VALUE
        /**
         * The fallbacks differ by field: dbm defaults to Int.MAX_VALUE, asuLevel to 99 and level
         * to 0.
         */
        override val asuLevel: Int = if (jsonObject.has(CellSignalStrengthSerializer.CellSignalStrengthKeys.AsuLevelKey)) jsonObject[CellSignalStrengthSerializer.CellSignalStrengthKeys.AsuLevelKey].asInt else 99
        private val level: Int = if (jsonObject.has(CellSignalStrengthSerializer.CellSignalStrengthKeys.LevelKey)) jsonObject[CellSignalStrengthSerializer.CellSignalStrengthKeys.LevelKey].asInt else 0
    }

    companion object {
        private const val KEY_SOURCE = "source"

        /**
         * Key lookup is case-sensitive, so the stored JSON must use these exact strings, including
         * the lowercase cdmadbm.
         */
        private const val KEY_CDMA_DBM = "cdmadbm"
        private const val KEY_CDMA_ECIO = "cdmaEcio"
        private const val KEY_CDMA_LEVEL = "cdmaLevel"
        private const val KEY_EVDO_DBM = "evdoDbm"
        private const val KEY_EVDO_ECIO = "evdoEcio"
        private const val KEY_EVDO_LEVEL = "evdoLevel"
        private const val KEY_EVDO_SNR = "evdoSnr"
    }
}
