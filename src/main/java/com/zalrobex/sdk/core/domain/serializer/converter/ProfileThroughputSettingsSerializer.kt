/*
 * Converts profile throughput settings to and from Gson JSON trees: one base block plus one
 * settings block per network type (2G, 3G, 4G, 5G, Wi-Fi). The outer serializer writes each block
 * through a shared, lazily built Gson that has the two nested serializers registered, so each
 * nested block goes through its own serialize and deserialize. Reading builds Deserialized objects
 * whose properties are resolved once in their initializers. Every absent key falls back to a
 * default, so partial JSON still yields a complete settings object.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.BaseThroughputSettings
import com.zalrobex.weplansdk.ProfileThroughputSettings
import com.zalrobex.weplansdk.ThroughputSettings
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class ProfileThroughputSettingsSerializer : ItemSerializer<ProfileThroughputSettings> {

    /**
     * Returns null only for a Kotlin null; any element that is not a JsonObject, including
     * JsonNull, fails the cast and throws ClassCastException.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ProfileThroughputSettings? {
        if(json == null) return null
        return DeserializedProfileThroughputSettings(json as JsonObject)
    }

    override fun serialize(
        src: ProfileThroughputSettings?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        if(src == null) return null
        val jsonObject = JsonObject()
        // The keys written here must match those read in DeserializedProfileThroughputSettings.
        // Passing the declared interface type makes the companion Gson pick the registered adapter
        // instead of reflecting over the implementation class.
        jsonObject.add("base", gson.toJsonTree(src.baseSettings, BaseThroughputSettings::class.java))
        jsonObject.add("profile2G", gson.toJsonTree(src.profile2G, ThroughputSettings::class.java))
        jsonObject.add("profile3G", gson.toJsonTree(src.profile3G, ThroughputSettings::class.java))
        jsonObject.add("profile4G", gson.toJsonTree(src.profile4G, ThroughputSettings::class.java))
        jsonObject.add("profile5G", gson.toJsonTree(src.profile5G, ThroughputSettings::class.java))
        jsonObject.add("profileWifi", gson.toJsonTree(src.profileWifi, ThroughputSettings::class.java))

        return jsonObject
    }

    companion object {
        /**
         * Built on first use and shared by every instance and by the nested Deserialized classes.
         * Registering both nested serializers is what makes fromJson below return
         * DeserializedBaseThroughputSettings and DeserializedThroughputSettings.
         */
        private val gson: Gson by lazy {
            GsonBuilder()
                .registerTypeAdapter(BaseThroughputSettings::class.java, BaseThroughputSettingsSerializer())
                .registerTypeAdapter(ThroughputSettings::class.java, ThroughputSettingsSerializer())
                .create()
        }
    }

    /**
     * Two levels of fallback apply: a missing profile key takes the whole block from
     * ProfileThroughputSettings.Default, while missing fields inside a present block come from
     * ThroughputSettings.Default. For example, {"profile4G":{"maxSnapshots":5}} gives profile4G
     * with maxSnapshots 5 and its other fields from ThroughputSettings.Default, and profile2G
     * equal to ProfileThroughputSettings.Default.profile2G.
     */
    class DeserializedProfileThroughputSettings(json: JsonObject): ProfileThroughputSettings {
        /**
         * The null-safe call covers only an absent key; a key holding JSON null or a non-object
         * value makes asJsonObject throw instead of falling back.
         */
        override val baseSettings: BaseThroughputSettings = json["base"]?.asJsonObject?.let {
            gson.fromJson(
                it,
                BaseThroughputSettings::class.java
            )
        } ?: BaseThroughputSettings.Default
        override val profile2G: ThroughputSettings = json["profile2G"]?.asJsonObject?.let {
            gson.fromJson(it, ThroughputSettings::class.java)
        } ?: ProfileThroughputSettings.Default.profile2G
        override val profile3G: ThroughputSettings = json["profile3G"]?.asJsonObject?.let {
            gson.fromJson(it, ThroughputSettings::class.java)
        } ?: ProfileThroughputSettings.Default.profile3G
        override val profile4G: ThroughputSettings = json["profile4G"]?.asJsonObject?.let {
            gson.fromJson(it, ThroughputSettings::class.java)
        } ?: ProfileThroughputSettings.Default.profile4G
        override val profile5G: ThroughputSettings = json["profile5G"]?.asJsonObject?.let {
            gson.fromJson(it, ThroughputSettings::class.java)
        } ?: ProfileThroughputSettings.Default.profile5G
        override val profileWifi: ThroughputSettings = json["profileWifi"]?.asJsonObject?.let {
            gson.fromJson(it, ThroughputSettings::class.java)
        } ?: ProfileThroughputSettings.Default.profileWifi
    }

    /**
     * Handles the base block, which carries only the saveBytesHistogram flag; an absent flag reads
     * back as BaseThroughputSettings.Default.saveBytesHistogram.
     */
    class BaseThroughputSettingsSerializer: ItemSerializer<BaseThroughputSettings> {

        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): BaseThroughputSettings? {
            if(json == null) return null
            return DeserializedBaseThroughputSettings(json as JsonObject)
        }

        override fun serialize(
            src: BaseThroughputSettings?,
            typeOfSrc: Type?,
            context: JsonSerializationContext?
        ): JsonElement? {
            if (src == null) return null
            val jsonObject = JsonObject()
            jsonObject.addProperty("saveBytesHistogram", src.saveBytesHistogram)
            return jsonObject
        }

        class DeserializedBaseThroughputSettings(json: JsonObject): BaseThroughputSettings {
            override val saveBytesHistogram: Boolean =
                json["saveBytesHistogram"]?.asBoolean ?: BaseThroughputSettings.Default.saveBytesHistogram
        }
    }

    /**
     * Handles one per-network block of six numeric fields; serialize writes the same keys that
     * DeserializedThroughputSettings reads, so a serialized block reads back with the same values.
     */
    class ThroughputSettingsSerializer: ItemSerializer<ThroughputSettings> {

        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): ThroughputSettings? {
            if(json == null) return null
            return DeserializedThroughputSettings(json as JsonObject)
        }

        override fun serialize(
            src: ThroughputSettings?,
            typeOfSrc: Type?,
            context: JsonSerializationContext?
        ): JsonElement? {
            if (src == null) return null
            val jsonObject = JsonObject()
            jsonObject.addProperty("thresholdDownload", src.thresholdDownload)
            jsonObject.addProperty("thresholdUpload", src.thresholdUpload)
            jsonObject.addProperty("maxSnapshots", src.maxSnapshots)
            jsonObject.addProperty("emptySnapshotsSessionEndCount", src.emptySnapshotsSessionEndCount)
            jsonObject.addProperty("minSessionBytesDownload", src.minSessionBytesDownload)
            jsonObject.addProperty("minSessionBytesUpload", src.minSessionBytesUpload)
            return jsonObject
        }

        /**
         * Each field is resolved on its own, so one missing key leaves the others intact; an
         * absent key takes the matching ThroughputSettings.Default value.
         */
        class DeserializedThroughputSettings(json: JsonObject): ThroughputSettings {
            override val thresholdDownload: Long =
                json["thresholdDownload"]?.asLong ?: ThroughputSettings.Default.thresholdDownload
            override val thresholdUpload: Long =
                json["thresholdUpload"]?.asLong ?: ThroughputSettings.Default.thresholdUpload
            override val maxSnapshots: Int =
                json["maxSnapshots"]?.asInt ?: ThroughputSettings.Default.maxSnapshots
            override val emptySnapshotsSessionEndCount: Int =
                json["emptySnapshotsSessionEndCount"]?.asInt ?: ThroughputSettings.Default.emptySnapshotsSessionEndCount
            override val minSessionBytesDownload: Long =
                json["minSessionBytesDownload"]?.asLong ?: ThroughputSettings.Default.minSessionBytesDownload
            override val minSessionBytesUpload: Long =
                json["minSessionBytesUpload"]?.asLong ?: ThroughputSettings.Default.minSessionBytesUpload
        }
    }
}
