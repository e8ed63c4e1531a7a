/*
 * Checks two Gson adapters for analytics data. SdkAnalyticsEventSerializer must round-trip a
 * stored event, keeping its name, date and typed params. AnalyticsRequestSerializer must build an
 * upload body with fixed JSON field names. Both tests use one shared event dated 2,000 ms that
 * carries one string param and one long param.
 */
package com.zalrobex.sdk.core

import testing.drainMainLooper
import org.junit.After

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.zalrobex.sdk.core.repository.analytics.datasource.local.SdkAnalyticsEventSerializer
import com.zalrobex.sdk.core.repository.analytics.datasource.remote.AnalyticsRequestSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.AnalyticsEvent
import com.zalrobex.weplansdk.AnalyticsParam
import com.zalrobex.weplansdk.AnalyticsRequest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SdkUploadBodiesTest {
    @After
    fun drainQueuedWork() = drainMainLooper()


    private val event = object : AnalyticsEvent {
        override val name = "kpi_sync"
        // One string param and one long param, so the round trip has to keep each param's type as
        // well as their order.
        override val params = listOf(AnalyticsParam.StringParam("kpi", "ping"), AnalyticsParam.LongParam("count", 3L))
        override val date = WeplanDate(2_000L)
    }

    @Test
    fun storedAnalyticsEventRoundTrip() {
        val gson = GsonBuilder().registerTypeAdapter(AnalyticsEvent::class.java, SdkAnalyticsEventSerializer()).create()
        val back = gson.fromJson(gson.toJson(event, AnalyticsEvent::class.java), AnalyticsEvent::class.java)
        assertEquals("kpi_sync", back.name)
        assertEquals(2_000L, back.date.millis)
        // Compares key and value pairs in order. The expected 3L means the count must come back as
        // a Long, not as a string or a double.
        assertEquals(listOf("kpi" to "ping", "count" to 3L), back.params.map { it.key to it.value })
    }

    @Test
    fun analyticsRequestBody() {
        val request = object : AnalyticsRequest {
            override val appInstanceId = "instance"
            override val userId: String? = null
            override val userProperties = listOf(AnalyticsRequest.UserProperty("plan", "free"))
            override val events = listOf(event)
            override val nonPersonalizedAds = true
        }
        val gson = GsonBuilder().registerTypeAdapter(AnalyticsRequest::class.java, AnalyticsRequestSerializer()).create()
        // toJsonTree gives the JSON tree directly, so fields can be read without parsing text.
        val body = gson.toJsonTree(request, AnalyticsRequest::class.java) as JsonObject
        assertEquals("instance", body["app_instance_id"].asString)
        // User properties become an object keyed by property name, and each entry holds its value
        // under "value".
        assertEquals("free", body["user_properties"].asJsonObject["plan"].asJsonObject["value"].asString)
        val sent = body["events"].asJsonArray[0].asJsonObject
        // timestamp_micros is the event date in microseconds: 2,000 ms × 1,000 = 2,000,000.
        assertEquals(2_000_000L, sent["timestamp_micros"].asLong)
        assertEquals(3L, sent["params"].asJsonObject["count"].asLong)
        // A null userId leaves user_id out of the body entirely rather than writing a JSON null.
        assertEquals(false, body.has("user_id"))
    }
}
