/*
 * Converts AlarmSettings to and from a flat JsonObject holding five keys. serialize writes every
 * field, with the interval type stored as its int value. deserialize wraps the object in
 * AlarmSettingsJson, which reads each key once when it is built. Any key that is absent falls back
 * on its own to the matching AlarmSettings.Default value, or to IntervalType.Default. Both
 * directions use the same companion key constants, so renaming one changes the stored format for
 * reading and writing alike.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.AlarmSettings
import com.zalrobex.weplansdk.IntervalType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class AlarmSettingsSerializer: ItemSerializer<AlarmSettings> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): AlarmSettings? {
        // A null element gives null. An element that is not a JsonObject fails the cast with
        // ClassCastException.
        return json?.let { AlarmSettingsJson(it as JsonObject) }
    }

    override fun serialize(src: AlarmSettings?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? = src?.let {
        JsonObject().apply {
            addProperty(KEY_INTERVAL_MINUTES, src.intervalMinutes)
            // The enum is written as its int value and read back through IntervalType.from, so the
            // int mapping must stay stable for stored JSON to keep reading.
            addProperty(KEY_INTERVAL_TYPE, src.intervalType.value)
            addProperty(KEY_SYNC_FIRST_DELAY_MILLIS, src.syncFirstDelayMillis)
            addProperty(KEY_SYNC_DEFAULT_DELAY_MILLIS, src.syncDefaultDelayMillis)
            addProperty(KEY_SYNC_DEADLINE_MILLIS, src.syncDeadlineMillis)
        }
    }

    class AlarmSettingsJson(json: JsonObject): AlarmSettings {

        /**
         * Only a missing key takes the default. A key that is present with a JSON null value
         * returns JsonNull, and asInt on that throws.
         */
        override val intervalMinutes: Int = json[KEY_INTERVAL_MINUTES]?.asInt ?: AlarmSettings.Default.intervalMinutes
        /**
         * When the key is absent, the let chain yields null and IntervalType.Default is used.
         */
        override val intervalType: IntervalType = json[KEY_INTERVAL_TYPE]?.asInt?.let { IntervalType.from(it) } ?: IntervalType.Default
        override val syncFirstDelayMillis: Long = json[KEY_SYNC_FIRST_DELAY_MILLIS]?.asLong ?: AlarmSettings.Default.syncFirstDelayMillis
        override val syncDefaultDelayMillis: Long = json[KEY_SYNC_DEFAULT_DELAY_MILLIS]?.asLong ?: AlarmSettings.Default.syncDefaultDelayMillis
        override val syncDeadlineMillis: Long = json[KEY_SYNC_DEADLINE_MILLIS]?.asLong ?: AlarmSettings.Default.syncDeadlineMillis
    }

    companion object {
        private const val KEY_INTERVAL_MINUTES = "intervalMinutes"
        private const val KEY_INTERVAL_TYPE = "intervalType"
        private const val KEY_SYNC_FIRST_DELAY_MILLIS = "syncFirstDelayMillis"
        private const val KEY_SYNC_DEFAULT_DELAY_MILLIS = "syncDefaultDelayMillis"
        private const val KEY_SYNC_DEADLINE_MILLIS = "syncDeadlineMillis"
    }
}
