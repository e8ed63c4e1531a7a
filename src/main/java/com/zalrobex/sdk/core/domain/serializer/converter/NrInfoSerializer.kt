/*
 * Converts NrInfo's three boolean flags to a flat JSON object and back. Writing always adds all
 * three keys. Reading wraps the object in a view that reads each flag once at construction and
 * uses NrInfo.Defaults for any missing key.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.NrInfo
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class NrInfoSerializer()  : ItemSerializer<NrInfo> {

    override fun serialize(
        src: NrInfo?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        src ?: return null

        val jsonObject = JsonObject()
        // All three keys are written on every call, so a JSON made here never falls back to the
        // defaults when read.
        jsonObject.addProperty(NrAvailable, src.nrAvailable)
        jsonObject.addProperty(EnDcAvailable, src.enDcAvailable)
        jsonObject.addProperty(DcNrRestricted, src.dcNrRestricted)

        return jsonObject
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): NrInfo? {
        json ?: return null
        // The element must be a JsonObject; every flag is read right away in NrInfoJson's
        // constructor.
        return NrInfoJson(json as JsonObject)
    }

    private companion object {
        const val NrAvailable = "nrAvailable"
        const val EnDcAvailable = "enDcAvailable"
        const val DcNrRestricted = "dcNrRestricted"
    }

    private class NrInfoJson(
        json: JsonObject
    ): NrInfo {
        /**
         * A present key is read with asBoolean, so the written value comes back exactly; only a
         * missing key uses the default.
         */
        override val nrAvailable: Boolean =
            json.get(NrAvailable)?.asBoolean ?: NrInfo.Defaults.nrAvailable
        override val enDcAvailable: Boolean =
            json.get(EnDcAvailable)?.asBoolean ?: NrInfo.Defaults.enDcAvailable
        override val dcNrRestricted: Boolean =
            json.get(DcNrRestricted)?.asBoolean ?: NrInfo.Defaults.dcNrRestricted
    }
}
