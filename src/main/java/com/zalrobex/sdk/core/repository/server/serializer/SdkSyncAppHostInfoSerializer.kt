/*
 * Gson serializer that writes an AppHostInfo as a flat JSON object with five keys.
 * grantedPermissions is turned into a JSON array by a separate plain Gson instance. A null source
 * produces an empty object rather than JsonNull.
 */
package com.zalrobex.sdk.core.repository.server.serializer

import com.zalrobex.weplansdk.AppHostInfo
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

internal class SdkSyncAppHostInfoSerializer: JsonSerializer<AppHostInfo> {

    companion object {
        /**
         * Created on first use and shared by every instance of this serializer.
         */
        private val gson: Gson by lazy { GsonBuilder().create() }
        /**
         * The anonymous TypeToken subclass keeps the List<String> element type, which is erased at
         * runtime, so Gson serializes each entry as a string.
         */
        private val permissionListType = object: TypeToken<List<String>>(){}.type
    }

    override fun serialize(src: AppHostInfo?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        return JsonObject().apply {
            // Returning from apply leaves the object empty, so callers get {} for a null source.
            if (src == null) {
                return@apply
            }

            addProperty("appVersion", src.appVersion)
            addProperty("packageName", src.packageName)
            addProperty("targetSdk", src.targetSdk)
            add("grantedPermissions", gson.toJsonTree(src.grantedPermissions, permissionListType))
            addProperty("debug", src.debug)
        }
    }
}
