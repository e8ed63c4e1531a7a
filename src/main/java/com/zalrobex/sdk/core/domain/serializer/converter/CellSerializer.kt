/*
 * Converts a Cell to and from a Gson JSON object, writing its type key, optional info fields,
 * identity and signal strength, and an optional secondary signal strength with its own type key.
 * Nested identity and signal objects go through a shared Gson built lazily by
 * JsonSerializerFactory from the identity and signal classes of the NR, LTE, WCDMA, GSM and CDMA
 * types. Deserialize uses the stored type key to choose the concrete identity and signal classes
 * to read back, so both methods must keep the same property names.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.CellConnectionStatus
import com.zalrobex.weplansdk.CellData
import com.zalrobex.weplansdk.CellIdentity
import com.zalrobex.weplansdk.CellSignalStrength
import com.zalrobex.weplansdk.CellType
import com.zalrobex.weplansdk.JsonSerializerFactory
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class CellSerializer : ItemSerializer<Cell> {

    /**
     * Plain holder for the date, connection status and registration flag read back during
     * deserialization, passed to Cell.newInstance as the cell's info.
     */
    class CellInfoImpl(
        override val date: WeplanDate,
        override val connectionStatus: CellConnectionStatus,
        override val isRegistered: Boolean?
    ) : CellData

    companion object {
        /**
         * Built once on first use and shared by every CellSerializer instance through the
         * companion object.
         */
        private val gsonLazy: Lazy<Gson> = lazy {
            JsonSerializerFactory.instance.create(
                listOf(
                    CellType.NR.classes.identityClass,
                    CellType.NR.classes.signalClass,

                    CellType.LTE.classes.identityClass,
                    CellType.LTE.classes.signalClass,

                    CellType.WCDMA.classes.identityClass,
                    CellType.WCDMA.classes.signalClass,

                    CellType.GSM.classes.identityClass,
                    CellType.GSM.classes.signalClass,

                    CellType.CDMA.classes.identityClass,
                    CellType.CDMA.classes.signalClass
                )
            )
        }
        private val gson: Gson by gsonLazy
    }

    override fun serialize(src: Cell?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        if (src == null) return null

        val json = JsonObject()

        json.addProperty("type", src.getType().key)

        // When the info is empty, none of its three properties are written, and deserialize then
        // falls back to date 0, Unknown status and null registration.
        src.info.let { info ->
            if (!info.isEmpty()) {
                // A non-positive timestamp is left out; deserialize treats a missing timestamp as
                // millis 0, so such dates read back as 0.
                if (info.date.millis > 0) json.addProperty("timestamp", info.date.millis)
                json.addProperty("connectionStatus", info.connectionStatus.value)
                json.addProperty("registered", info.isRegistered)
            }
        }

        // Identity and signal strength are written only for known types, because deserialize takes
        // their classes from the type; an UNKNOWN cell reads back with Cell.Unknown.identity and
        // no signal.
        if (src.getType() != CellType.UNKNOWN) {
            // The runtime identity type is passed so Gson writes the fields of the concrete
            // identity class.
            src.identity.let { identity ->
                json.add("identity", gson.toJsonTree(identity, identity.getIdentityType()))
            }
            src.signalStrength?.let { signal ->
                json.add("signalStrength", gson.toJsonTree(signal, signal.getSignalClass()))
            }
        }
        // The secondary signal is written only when its type is known, and that type is stored as
        // secondaryType so deserialize can pick its signal class.
        src.getSecondarySignalStrength()?.let { signal ->
            if (signal.getType() != CellType.UNKNOWN) {
                json.addProperty("secondaryType", signal.getType().key)
                json.add("secondarySignalStrength", gson.toJsonTree(signal, signal.getSignalClass()))
            }
        }

        return json
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Cell? {
        if (json == null) return null

        // A JSON element that is not an object fails this cast with ClassCastException.
        val jsonObject = json as JsonObject

        // The type property must be present, since its value picks the classes used for identity
        // and signal below.
        val cellType = CellType.find(jsonObject.get("type").asInt)

        val cellIdentity = when (cellType) {
            CellType.UNKNOWN -> Cell.Unknown.identity
            else -> gson.fromJson(jsonObject.get("identity").asJsonObject, cellType.classes.identityClass) as CellIdentity
        }

        // A missing signalStrength property gives a cell without signal strength.
        val signalStrength = when (cellType) {
            CellType.UNKNOWN -> null
            else -> jsonObject.get("signalStrength")?.asJsonObject?.let { element ->
                gson.fromJson(element, cellType.classes.signalClass) as CellSignalStrength
            }
        }

        val date = jsonObject.get("timestamp")
            ?.let { WeplanDate(it.asLong) }
            ?: WeplanDate(0L)

        val connectionStatus = jsonObject.get("connectionStatus")
            ?.let { CellConnectionStatus.find(it.asInt) }
            ?: CellConnectionStatus.Unknown

        val isRegistered = jsonObject.get("registered")?.asBoolean

        val cellInfo = CellInfoImpl(
            date = date,
            connectionStatus = connectionStatus,
            isRegistered = isRegistered
        )

        // The secondary signal is attached after construction through setSecondarySignalStrength,
        // and only when both a known secondaryType and its signal object are present.
        return Cell.newInstance(
            identity = cellIdentity,
            signalStrength = signalStrength,
            info = cellInfo
        ).apply {
            jsonObject.get("secondaryType")?.let { element ->
                val secondaryType = CellType.find(element.asInt)
                if (secondaryType != null && secondaryType != CellType.UNKNOWN) {
                    jsonObject.get("secondarySignalStrength")?.asJsonObject?.let { signalElement ->
                        setSecondarySignalStrength(
                            gson.fromJson(signalElement, secondaryType.classes.signalClass) as CellSignalStrength
                        )
                    }
                }
            }
        }
    }
}
