/*
 * Converts CdmaCellIdentity to and from a JsonObject, using Int.MAX_VALUE as the marker for "no
 * value" on the integer fields. serialize always writes the source. It writes the remaining fields
 * only when a real basestation id is present, and it leaves out blank operator names.
 * CdmaCellIdentityJson reverses this: each absent integer reads as Int.MAX_VALUE and each absent
 * name as null. Unlike the nullable siblings, these overrides take non-null parameters.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CdmaCellIdentity
import com.zalrobex.weplansdk.CdmaSource
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class CdmaCellIdentitySerializer : ItemSerializer<CdmaCellIdentity> {

    override fun deserialize(json: JsonElement, typeOfT: Type,
                             context: JsonDeserializationContext): CdmaCellIdentity {
        return CdmaCellIdentityJson(json as JsonObject)
    }

    override fun serialize(src: CdmaCellIdentity, typeOfSrc: Type,
                           context: JsonSerializationContext): JsonElement {
        return JsonObject().apply {
            addProperty(KEY_SOURCE, src.source.value)
            // The basestation id gates all the other fields. For example, an identity with
            // basestationId = Int.MAX_VALUE and latitude = 10 writes only the source. It reads
            // back with latitude = Int.MAX_VALUE, so those fields are lost on purpose.
            if (src.basestationId < Int.MAX_VALUE) {
                addProperty(KEY_BASESTATION_ID, src.basestationId)
                addProperty(KEY_LATITUDE, src.latitude)
                addProperty(KEY_LONGITUDE, src.longitude)
                addProperty(KEY_CDMA_NETWORK_ID, src.networkId)
                addProperty(KEY_CDMA_SYSTEM_ID, src.systemId)
                // Null and empty names are both left out and both read back as null, so an empty
                // string does not survive a round trip.
                src.operatorNameShort?.let {
                    if (it.isNotEmpty()) {
                        addProperty(KEY_CDMA_OPERATOR_NAME_SHORT, it)
                    }
                }
                src.operatorNameLong?.let {
                    if (it.isNotEmpty()) {
                        addProperty(KEY_CDMA_OPERATOR_NAME_LONG, it)
                    }
                }
            }
        }
    }

    class CdmaCellIdentityJson(jsonObject: JsonObject) : CdmaCellIdentity {

        /**
         * A missing source key gives CdmaSource.Unknown.
         */
        override val source: CdmaSource = jsonObject[KEY_SOURCE]?.let { CdmaSource.from(it.asInt) } ?: CdmaSource.Unknown
        /**
         * The has check turns an absent key into the Int.MAX_VALUE marker, which matches what
         * serialize leaves out.
         */
        override val basestationId: Int = if (jsonObject.has(KEY_BASESTATION_ID)) jsonObject[KEY_BASESTATION_ID].asInt else Int.MAX_VALUE
        override val latitude: Int = if (jsonObject.has(KEY_LATITUDE)) jsonObject[KEY_LATITUDE].asInt else Int.MAX_VALUE
        override val longitude: Int = if (jsonObject.has(KEY_LONGITUDE)) jsonObject[KEY_LONGITUDE].asInt else Int.MAX_VALUE
        override val networkId: Int = if (jsonObject.has(KEY_CDMA_NETWORK_ID)) jsonObject[KEY_CDMA_NETWORK_ID].asInt else Int.MAX_VALUE
        override val systemId: Int = if (jsonObject.has(KEY_CDMA_SYSTEM_ID)) jsonObject[KEY_CDMA_SYSTEM_ID].asInt else Int.MAX_VALUE
        /**
         * A key that is present is read with asString. Only an absent key yields null.
         */
        override val operatorNameShort: String? = if (jsonObject.has(KEY_CDMA_OPERATOR_NAME_SHORT)) jsonObject[KEY_CDMA_OPERATOR_NAME_SHORT].asString else null
        override val operatorNameLong: String? = if (jsonObject.has(KEY_CDMA_OPERATOR_NAME_LONG)) jsonObject[KEY_CDMA_OPERATOR_NAME_LONG].asString else null
    }

    companion object {
        private const val KEY_BASESTATION_ID = "basestationId"
        private const val KEY_LATITUDE = "latitude"
        private const val KEY_LONGITUDE = "longitude"
        private const val KEY_CDMA_NETWORK_ID = "networkId"
        private const val KEY_CDMA_OPERATOR_NAME_SHORT = "operatorNameShort"
        private const val KEY_CDMA_OPERATOR_NAME_LONG = "operatorNameLong"
        private const val KEY_CDMA_SYSTEM_ID = "systemId"
        private const val KEY_SOURCE = "source"
    }
}
