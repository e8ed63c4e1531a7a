// Stand-in for the Weplan SDK's clock helper (com.zalrobex.utils), which no registry serves.
package com.zalrobex.utils.date

import android.content.Context

object WeplanDateUtils {

    /** The SDK reads time settings from the context here; the stand-in uses the system clock. */
    fun init(context: Context) {
    }

    fun nowMillis(): Long = System.currentTimeMillis()
}
