/*
 * Builds the full JSON payload for a SyncEvent. First, a KPI-specific serializer chosen from the
 * metadata writes the event's data. Then the same event is serialized five more times through a
 * shared Gson instance, once for each section type. Because a type adapter is registered for each
 * of those types, the matching SdkSync serializer writes each section, and its result is added
 * under sdk, sync, network, app and deviceInfo.
 */
package com.zalrobex.sdk.core.repository.server.serializer

import com.zalrobex.sdk.core.domain.api.serializer.CustomKpiSerializerProvider
import com.zalrobex.weplansdk.AppHostInfo
import com.zalrobex.weplansdk.ClientInfo
import com.zalrobex.weplansdk.DeviceInfo
import com.zalrobex.weplansdk.KpiData
import com.zalrobex.weplansdk.KpiMetadata
import com.zalrobex.weplansdk.NetworkInfo
import com.zalrobex.weplansdk.SyncEvent
import com.zalrobex.weplansdk.SyncInfo
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class SdkSyncEventSerializer<EVENT: SyncEvent, DATA: KpiData>(
    kpiMetadata: KpiMetadata
) : JsonSerializer<SyncEvent> {

    companion object {
        /**
         * Built once and shared by every instance. Each adapter is registered for the exact
         * interface class that serialize later passes as the declared type.
         */
        private val gson: Gson = GsonBuilder()
            .registerTypeAdapter(ClientInfo::class.java, SdkSyncClientInfoSerializer())
            .registerTypeAdapter(SyncInfo::class.java, SdkSyncSyncInfoSerializer())
            .registerTypeAdapter(NetworkInfo::class.java, SdkSyncNetworkInfoSerializer())
            .registerTypeAdapter(AppHostInfo::class.java, SdkSyncAppHostInfoSerializer())
            .registerTypeAdapter(DeviceInfo::class.java, SdkSyncDeviceInfoSerializer())
            .create()
    }

    @Suppress("UNCHECKED_CAST")
    private val serializer = CustomKpiSerializerProvider.build<KpiData>(kpiMetadata).getSerializer() as JsonSerializer<KpiData>

    override fun serialize(src: SyncEvent, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        // The KPI serializer must return a JsonObject, or the cast below throws
        // ClassCastException.
        val json = serializer.serialize(src.data, typeOfSrc, context)
        return (json as JsonObject).apply {
            // Passing the interface class as the type makes Gson pick that section's adapter and
            // hand it the whole event. Any KPI key with the same name is replaced by the section
            // added here.
            add("sdk", gson.toJsonTree(src, ClientInfo::class.java))
            add("sync", gson.toJsonTree(src, SyncInfo::class.java))
            add("network", gson.toJsonTree(src, NetworkInfo::class.java))
            add("app", gson.toJsonTree(src, AppHostInfo::class.java))
            add("deviceInfo", gson.toJsonTree(src, DeviceInfo::class.java))
        }
    }
}
