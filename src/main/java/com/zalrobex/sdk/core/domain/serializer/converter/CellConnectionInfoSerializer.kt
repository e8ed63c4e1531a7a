/*
 * Converts CellConnectionInfo to and from a three-key JsonObject holding the registration flag,
 * the connection status as an int and the date as millis. CellConnectionInfoJson reads them back
 * when it is built. It uses fixed fallbacks for missing keys rather than a Default object.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.CellConnectionInfo
import com.zalrobex.weplansdk.ConnectionStatus
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class CellConnectionInfoSerializer: ItemSerializer<CellConnectionInfo> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): CellConnectionInfo? {
        // Null input gives null, and an element that is not an object fails the cast.
        return json?.let { CellConnectionInfoJson(it as JsonObject) }
    }

    override fun serialize(src: CellConnectionInfo?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        return src?.let {
            JsonObject().apply {
                addProperty(KEY_REGISTERED, it.isRegistered())
                addProperty(KEY_CONNECTION_STATUS, it.connectionStatus.value)
                // The date is stored under the key "timestamp" and rebuilt with WeplanDate(Long)
                // on read.
                addProperty(KEY_TIMESTAMP, it.date.millis)
            }
        }
    }
    
    class CellConnectionInfoJson(json: JsonObject): CellConnectionInfo {

        /**
         * The fallbacks for missing keys are false for registered, ConnectionStatus.Unknown for
         * the status and WeplanDate(0) for the date.
         */
        private val registered: Boolean = json[KEY_REGISTERED]?.asBoolean ?: false
        override val connectionStatus: ConnectionStatus = json[KEY_CONNECTION_STATUS]?.let { ConnectionStatus.from(it.asInt) } ?: ConnectionStatus.Unknown
        override val date: WeplanDate = json[KEY_TIMESTAMP]?.let { WeplanDate(it.asLong) } ?: WeplanDate(0)
        /**
         * Registration is exposed as a function, so the value read from JSON is kept in the
         * private field above it.
         */
        override fun isRegistered(): Boolean = registered
    }

    companion object {
        private const val KEY_REGISTERED = "registered"
        private const val KEY_CONNECTION_STATUS = "connectionStatus"
        private const val KEY_TIMESTAMP = "timestamp"
    }
}
