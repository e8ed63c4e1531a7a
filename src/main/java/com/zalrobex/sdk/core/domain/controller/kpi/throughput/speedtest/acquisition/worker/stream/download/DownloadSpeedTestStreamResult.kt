/*
 * Holds the per-stream samples of a download speed test and converts the result to and from JSON
 * through one serializer shared in the companion and created lazily on first use.
 */
package com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.download

import com.zalrobex.weplansdk.JsonSerializable
import com.zalrobex.weplansdk.JsonSerializer
import com.zalrobex.weplansdk.JsonSerializerFactory
import com.google.gson.reflect.TypeToken

interface DownloadSpeedTestStreamResult: JsonSerializable {
    val samples: List<@JvmSuppressWildcards DownloadStreamSample>

    fun toJsonString(): String {
        return serializer.toJson(this)
    }

    companion object {
        private val serializer: JsonSerializer<DownloadSpeedTestStreamResult> by lazy {
            JsonSerializerFactory.getSerializer(DownloadSpeedTestStreamResult::class.java)
        }

        private val listType: TypeToken<List<DownloadSpeedTestStreamResult>> = object : TypeToken<List<DownloadSpeedTestStreamResult>>() {}

        /**
         * A null input returns null without creating the serializer.
         */
        fun fromJsonString(jsonString: String?): DownloadSpeedTestStreamResult? {
            return jsonString?.let {
                serializer.fromJson(jsonString)
            }
        }
    }
}
