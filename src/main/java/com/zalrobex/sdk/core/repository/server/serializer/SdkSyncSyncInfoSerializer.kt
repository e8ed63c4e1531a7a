/*
 * Gson serializer that writes a SyncInfo as a flat JSON object with twelve keys. Most keys copy a
 * property under the same name. The work mode and channel importance are written as their value
 * fields. A null source produces an empty object.
 */
package com.zalrobex.sdk.core.repository.server.serializer

import com.zalrobex.weplansdk.SyncInfo
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class SdkSyncSyncInfoSerializer: JsonSerializer<SyncInfo> {

    override fun serialize(src: SyncInfo?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        return JsonObject().apply {
            // A null source yields {} rather than JsonNull.
            if (src == null) {
                return@apply
            }

            addProperty("timestamp", src.timestamp)
            addProperty("timezone", src.timezone)
            addProperty("syncSdkVersion", src.syncSdkVersion)
            addProperty("syncSdkVersionName", src.syncSdkVersionName)
            addProperty("wifi", src.wifi)
            addProperty("firehose", src.firehose)
            addProperty("securityPatch", src.securityPatch)
            addProperty("sdkServiceAvailable", src.sdkServiceAvailable)
            addProperty("sdkNotificationType", src.sdkNotificationType)
            addProperty("sdkLocationAllowAll", src.sdkLocationAllowAll)
            // The key differs from the property name, and only the value of workMode is written,
            // not the whole object.
            addProperty("sdkWorkMode", src.workMode.value)
            // Like the work mode, only the underlying value of channelImportance is written.
            addProperty("channelImportance", src.channelImportance.value)
        }
    }

}
