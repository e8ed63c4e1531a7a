/*
 * Gson serializer that copies ten ClientInfo properties into a flat JSON object. Keys match the
 * property names except clientId, which is written under a different key. A null source produces
 * an empty object.
 */
package com.zalrobex.sdk.core.repository.server.serializer

import com.zalrobex.weplansdk.ClientInfo
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class SdkSyncClientInfoSerializer: JsonSerializer<ClientInfo> {

    override fun serialize(src: ClientInfo?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        return JsonObject().apply {
            // A null source yields {} instead of JsonNull, so the enclosing "sdk" key is always an
            // object.
            if (src == null) {
                return@apply
            }

            addProperty("sdkVersion", src.sdkVersion)
            addProperty("sdkVersionName", src.sdkVersionName)
            // The key is rawClientId, not clientId, so readers of the payload must use this name.
            addProperty("rawClientId", src.clientId)
            addProperty("appUserId", src.appUserId)
            addProperty("tempId", src.tempId)
            addProperty("tempIdTimestamp", src.tempIdTimestamp)
            addProperty("userAccount", src.userAccount)
            addProperty("userAccountCreationTimestamp", src.userAccountCreationTimestamp)
            addProperty("subId", src.subId)
            addProperty("subIdCreationTimestamp", src.subIdCreationTimestamp)
        }
    }

}
