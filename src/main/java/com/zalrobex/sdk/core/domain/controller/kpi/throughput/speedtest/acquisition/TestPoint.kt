/*
 * Describes a speed-test server endpoint (URLs, host, provider, paths, region) and converts it to
 * and from JSON through one serializer shared in the companion and created lazily. The built-in
 * default object returns fixed values from getters, so nothing is computed beyond the base URL
 * chosen once when the object starts.
 */
package com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition

import com.zalrobex.weplansdk.JsonSerializer
import com.zalrobex.weplansdk.JsonSerializerFactory
import com.google.gson.reflect.TypeToken

interface TestPoint {

    val url: String
    val baseUrl: String
    val host: String
    val provider: String
    val path: String
    val downloadPath: String
    val region: String

    fun toJsonString(): String {
        return serializer.toJson(this)
    }

    companion object {
        private val serializer: JsonSerializer<TestPoint> by lazy {
            JsonSerializerFactory.getSerializer(TestPoint::class.java)
        }

        private val listType: TypeToken<List<TestPoint>> = object : TypeToken<List<TestPoint>>() {}

        /**
         * A null input returns null without creating the serializer.
         */
        fun fromJsonString(jsonString: String?): TestPoint? {
            return jsonString?.let {
                serializer.fromJson(jsonString)
            }
        }
    }

    private object DefaultTestPoint: TestPoint{
        // The fixed environment name selects the CDN base URL
        private val defaultBaseUrl = when("pro"){
            "dev" -> "https://dev-cdn-speedtest.metrics.example/"
            "pre" -> "https://pre-cdn-speedtest.metrics.example/"
            else -> "https://cdn-speedtest.metrics.example/"
        }
        /**
         * url resolves through baseUrl, so both always return the same string.
         */
        override val url: String get() = baseUrl
        override val baseUrl: String  get() = defaultBaseUrl
        override val host: String get() = "1.1.1.1"
        override val provider: String get() = "aws"
        /**
         * path resolves through downloadPath, so changing the download file changes both values.
         */
        override val path: String get() = downloadPath
        override val downloadPath: String get() = "test/download/100MB.bin"
        override val region: String get() = "eu-central-1"
    }

}
