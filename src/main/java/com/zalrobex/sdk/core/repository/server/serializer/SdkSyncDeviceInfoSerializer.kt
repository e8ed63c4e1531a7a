/*
 * Gson serializer that copies twelve DeviceInfo properties into a flat JSON object whose keys
 * match the property names. A null source produces an empty object. The output is nested under the
 * "deviceInfo" key by SdkSyncEventSerializer.
 */
package com.zalrobex.sdk.core.repository.server.serializer

import com.zalrobex.weplansdk.DeviceInfo
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class SdkSyncDeviceInfoSerializer: JsonSerializer<DeviceInfo> {

    override fun serialize(src: DeviceInfo?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        return JsonObject().apply {
            // A null source yields {} rather than JsonNull.
            if (src == null) {
                return@apply
            }

            addProperty("osVersion", src.osVersion)
            addProperty("isRooted", src.isRooted)
            addProperty("deviceBrand", src.deviceBrand)
            addProperty("deviceManufacturer", src.deviceManufacturer)
            // Written separately from osVersion; both keys appear in the output.
            addProperty("deviceOsVersion", src.deviceOsVersion)
            addProperty("deviceScreenSize", src.deviceScreenSize)
            addProperty("deviceModel", src.deviceModel)
            addProperty("deviceTac", src.deviceTac)
            addProperty("deviceLanguageIso", src.deviceLanguageIso)
            addProperty("buildVersionIncremental", src.buildVersionIncremental)
            addProperty("buildId", src.buildId)
            addProperty("buildDisplay", src.buildDisplay)
        }
    }

}
