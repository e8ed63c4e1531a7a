/*
 * Converts 5G NR cell signal readings to Gson JSON and back. Writing starts from the object the
 * common CellSignalStrengthSerializer builds, then adds the CSI and SS readings, the CQI report
 * list and the timing advance to that same object. Writing and reading share the key constants,
 * the list Type and the Gson instance in the companion. Reading wraps the JsonObject in a
 * read-only view that fills absent numeric keys with Int.MAX_VALUE, so an unavailable reading
 * stays unavailable after a round trip.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.NrCellSignalStrength
import com.zalrobex.weplansdk.SignalSource
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

internal class NrCellSignalStrengthSerializer : ItemSerializer<NrCellSignalStrength> {

    // Int.MAX_VALUE marks an unavailable value, which is left out of the json
    private fun JsonObject.addIfPresent(name: String, value: Int) {
        if (value != Int.MAX_VALUE) addProperty(name, value)
    }

    override fun serialize(
        src: NrCellSignalStrength?,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement? {
        src ?: return null
        // The common keys are written first and the NR keys go into the same object, so an NR key
        // with the same name as a common key would replace the common value.
        val jsonObject = CellSignalStrengthSerializer()
            .serialize(src, typeOfSrc, context) as JsonObject

        jsonObject.addIfPresent(CsiRsrp, src.csiRsrp())
        jsonObject.addIfPresent(CsiRsrq, src.csiRsrq())
        jsonObject.addIfPresent(CsiSinr, src.csiSinr())
        jsonObject.addIfPresent(CsiCqiTableIndex, src.csiCqiTableIndex())
        // The report is written only when it has elements, and reading gives emptyList for a
        // missing key, so an empty report and a missing one read back the same; [3, 7] is written
        // as "csiCqiReport":[3,7].
        src.csiCqiReport.let { list ->
            if (list.isNotEmpty()) jsonObject.add(CsiCqiReport, gson.toJsonTree(list, listType))
        }
        jsonObject.addIfPresent(SsRsrp, src.ssRsrp())
        jsonObject.addIfPresent(SsRsrq, src.ssRsrq())
        jsonObject.addIfPresent(SsSinr, src.ssSinr())
        jsonObject.addIfPresent(SsCqiTableIndex, src.ssCqiTableIndex())
        jsonObject.addIfPresent(SsCqiIndex, src.ssCqiIndex())
        // A null timing advance leaves the key out rather than writing a sentinel, and reading
        // gives null back for a missing key.
        src.timingAdvanceMicros?.let { taMicros ->
            jsonObject.addProperty(TimingAdvanceMicros, taMicros)
        }

        return jsonObject
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): NrCellSignalStrength? {
        json ?: return null
        // The element must be a JsonObject; the returned view keeps reading values from it.
        return CellSignalStrengthJson(json as JsonObject)
    }

    /**
     * source, csiCqiReport, dbm, asuLevel and timingAdvanceMicros are read when the view is built,
     * while the CSI and SS readings are read by lazy delegates on their first getter call. A value
     * that asInt cannot read therefore fails in a getter rather than inside deserialize.
     */
    private class CellSignalStrengthJson(
        json: JsonObject
    ): NrCellSignalStrength {

        /**
         * source is stored as an int and mapped back through SignalSource.fromValue; a missing key
         * gives SignalSource.Unknown.
         */
        override val source: SignalSource = json.get("source")?.let {
            val value = it.asInt
            SignalSource.fromValue(value)
        } ?: SignalSource.Unknown

        /**
         * A missing key gives Int.MAX_VALUE, the same value addIfPresent leaves out, so csiRsrp =
         * Int.MAX_VALUE is not written and reads back as Int.MAX_VALUE.
         */
        private val csiRsrp by lazy { json.get(CsiRsrp)?.asInt ?: Int.MAX_VALUE }
        private val csiRsrq by lazy { json.get(CsiRsrq)?.asInt ?: Int.MAX_VALUE }
        private val csiSinr by lazy { json.get(CsiSinr)?.asInt ?: Int.MAX_VALUE }
        private val csiCqiTableIndex by lazy { json.get(CsiCqiTableIndex)?.asInt ?: Int.MAX_VALUE }
        /**
         * The array is read with the shared listType, so Gson turns its elements into Int values.
         */
        override val csiCqiReport: List<Int> = json.get(CsiCqiReport)?.asJsonArray?.let { array ->
            gson.fromJson(array, listType)
        } ?: emptyList()

        private val ssRsrp by lazy { json.get(SsRsrp)?.asInt ?: Int.MAX_VALUE }
        private val ssRsrq by lazy { json.get(SsRsrq)?.asInt ?: Int.MAX_VALUE }
        private val ssSinr by lazy { json.get(SsSinr)?.asInt ?: Int.MAX_VALUE }
        private val ssCqiTableIndex by lazy { json.get(SsCqiTableIndex)?.asInt ?: Int.MAX_VALUE }
        private val ssCqiIndex by lazy { json.get(SsCqiIndex)?.asInt ?: Int.MAX_VALUE }
        /**
         * The common readings come from the keys the common serializer writes (dbm, asu level).
         * An absent asu level key gives 99 here, not Int.MAX_VALUE.
         */
        override val dbm: Int = json.get(CellSignalStrengthSerializer.CellSignalStrengthKeys.DbmKey)?.asInt ?: Int.MAX_VALUE
        override val asuLevel: Int = json.get(CellSignalStrengthSerializer.CellSignalStrengthKeys.AsuLevelKey)?.asInt ?: 99
        override val timingAdvanceMicros: Int? = json.get(TimingAdvanceMicros)?.asInt

        /**
         * Each getter returns its lazy value, which is read from the json once and then cached.
         */
        override fun csiRsrp(): Int = csiRsrp
        override fun csiRsrq(): Int = csiRsrq
        override fun csiSinr(): Int = csiSinr
        override fun csiCqiTableIndex(): Int = csiCqiTableIndex
        override fun ssRsrp(): Int = ssRsrp
        override fun ssRsrq(): Int = ssRsrq
        override fun ssSinr(): Int = ssSinr
        override fun ssCqiTableIndex(): Int = ssCqiTableIndex
        override fun ssCqiIndex(): Int = ssCqiIndex
    }

    private companion object {
        const val CsiRsrp = "csiRsrp"
        const val CsiRsrq = "csiRsrq"
        const val CsiSinr = "csiSinr"
        const val CsiCqiTableIndex = "csiCqiTableIndex"
        const val CsiCqiReport = "csiCqiReport"
        const val SsRsrp = "ssRsrp"
        const val SsRsrq = "ssRsrq"
        const val SsSinr = "ssSinr"
        const val SsCqiTableIndex = "ssCqiTableIndex"
        const val SsCqiIndex = "ssCqiIndex"
        const val TimingAdvanceMicros = "timingAdvanceMicros"

        /**
         * The TypeToken keeps the element type at runtime, which Gson needs to write and read the
         * report list as a list of ints.
         */
        val listType: Type = object : TypeToken<List<Int?>?>() {}.type
        val gson: Gson = GsonBuilder().create()
    }

}
