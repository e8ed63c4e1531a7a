// Stand-in for the Weplan SDK's date type (com.zalrobex.utils), which no registry serves.
// Only the members the embedded SDK fragment calls: a millis timestamp with its time zone.
package com.zalrobex.utils.date

import java.util.TimeZone

class WeplanDate(val millis: Long, val timezone: String = TimeZone.getDefault().id) {

    /** The same instant, labelled with the device's current time zone. */
    fun toLocalDate(): WeplanDate = WeplanDate(millis, TimeZone.getDefault().id)

    override fun equals(other: Any?): Boolean =
        other is WeplanDate && other.millis == millis && other.timezone == timezone

    override fun hashCode(): Int = 31 * millis.hashCode() + timezone.hashCode()

    override fun toString(): String = "WeplanDate($millis, $timezone)"
}
