/*
 * Writes a ping result as one JSON object and reads it back as a read-only view over that object.
 * serialize copies the host name and IP, nests latency and jitter as min/max/avg objects through
 * metrics, and adds both counts. deserialize wraps the object in PingResultJson, which reads each
 * field once when it is built. Both directions use the companion's key constants, so the two
 * formats match only while they share those keys.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.PingHost
import com.zalrobex.weplansdk.PingResult
import com.zalrobex.weplansdk.PingStats
import java.lang.reflect.Type

/**
 * Gson adapter for the ping part of a speed test: host, latency and jitter statistics, lost and
 * sent counts.
 */
internal class SpeedTestPingResultSerializer : ItemSerializer<PingResult> {

    override fun serialize(src: PingResult?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        // A null result yields no element.
        src ?: return null
        return JsonObject().apply {
            val host = src.getHost()
            addProperty(KEY_HOSTNAME, host.hostname)
            addProperty(KEY_IP, host.ip)
            add(KEY_LATENCY, metrics(src.getLatency()))
            add(KEY_JITTER, metrics(src.getJitter()))
            addProperty(KEY_LOST, src.getLost())
            addProperty(KEY_COUNT, src.getCount())
        }
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): PingResult? {
        json ?: return null
        // The cast throws ClassCastException when the element is not an object, such as a JSON
        // array or a primitive.
        return PingResultJson(json as JsonObject)
    }

    /**
     * Latency and jitter share this shape, so one helper writes both as {min, max, avg}.
     */
    private fun metrics(metrics: PingStats.Metrics) = JsonObject().apply {
        addProperty(KEY_MIN, metrics.min)
        addProperty(KEY_MAX, metrics.max)
        addProperty(KEY_AVG, metrics.avg)
    }

    /**
     * One class serves as both Latency and Jitter. An absent sub-object or an absent key reads as
     * 0.0; for example, {"min": 5} gives min 5.0, max 0.0 and avg 0.0.
     */
    private class MetricsJson(json: JsonObject?) : PingStats.Metrics.Latency, PingStats.Metrics.Jitter {
        override val min: Double = json?.get(KEY_MIN)?.asDouble ?: 0.0
        override val max: Double = json?.get(KEY_MAX)?.asDouble ?: 0.0
        override val avg: Double = json?.get(KEY_AVG)?.asDouble ?: 0.0
    }

    private class PingResultJson(json: JsonObject) : PingResult {
        private val host = object : PingHost {
            override val hostname: String = json.get(KEY_HOSTNAME)?.asString ?: ""
            override val ip: String = json.get(KEY_IP)?.asString ?: ""
        }
        private val latency = MetricsJson(json.get(KEY_LATENCY)?.asJsonObject)
        private val jitter = MetricsJson(json.get(KEY_JITTER)?.asJsonObject)
        /**
         * An absent count reads as 0, so a result with neither count reports 0 lost out of 0.
         */
        private val lost = json.get(KEY_LOST)?.asInt ?: 0
        private val count = json.get(KEY_COUNT)?.asInt ?: 0

        override fun getHost(): PingHost = host
        override fun getLatency(): PingStats.Metrics.Latency = latency
        override fun getJitter(): PingStats.Metrics.Jitter = jitter
        override fun getLost(): Int = lost
        override fun getCount(): Int = count
    }

    private companion object {
        const val KEY_HOSTNAME = "hostname"
        const val KEY_IP = "ip"
        const val KEY_LATENCY = "latency"
        const val KEY_JITTER = "jitter"
        const val KEY_LOST = "lost"
        const val KEY_COUNT = "count"
        const val KEY_MIN = "min"
        const val KEY_MAX = "max"
        const val KEY_AVG = "avg"
    }
}
