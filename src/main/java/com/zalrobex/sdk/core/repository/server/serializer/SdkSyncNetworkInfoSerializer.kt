/*
 * Gson serializer that writes a NetworkInfo as a JSON object with ten flat keys and a nested
 * preferredNetwork object holding the mode and four generation flags. A null source produces an
 * empty object.
 */
package com.zalrobex.sdk.core.repository.server.serializer

import com.zalrobex.weplansdk.NetworkInfo
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class SdkSyncNetworkInfoSerializer: JsonSerializer<NetworkInfo> {

    override fun serialize(src: NetworkInfo?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        return JsonObject().apply {
            // A null source yields {} and skips the nested object as well.
            if (src == null) {
                return@apply
            }

            addProperty("nci", src.nci)
            addProperty("operator", src.operator)
            addProperty("operatorName", src.operatorName)
            addProperty("simCountryIso", src.simCountryIso)
            addProperty("simOperator", src.simOperator)
            addProperty("simOperatorName", src.simOperatorName)
            addProperty("mcc", src.mcc)
            addProperty("mnc", src.mnc)
            addProperty("networkCoverageAccess", src.networkCoverageAccess)
            addProperty("cellCoverageAccess", src.cellCoverageAccess)
            // Read once, so the getter is not called again for each of the five fields below.
            val preferredNetwork = src.preferredNetwork
            // The output looks like
            // {"nci":…,"preferredNetwork":{"mode":…,"has5G":true,"has4G":true,"has3G":false,"has2G":false}}.
            add("preferredNetwork", JsonObject().apply {
                addProperty("mode", preferredNetwork.mode)
                addProperty("has5G", preferredNetwork.has5G)
                addProperty("has4G", preferredNetwork.has4G)
                addProperty("has3G", preferredNetwork.has3G)
                addProperty("has2G", preferredNetwork.has2G)
            })
        }
    }
}
