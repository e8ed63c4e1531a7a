// Stand-in for the Weplan SDK's location manager (com.zalrobex.utils), which no registry serves.
package com.zalrobex.utils.location

import android.content.Context

object WeplanLocationManager {

    /** The SDK wires its location providers here; the stand-in has none to wire. */
    fun initDependencies(context: Context) {
    }
}
