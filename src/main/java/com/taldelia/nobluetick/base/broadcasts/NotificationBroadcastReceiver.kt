package com.taldelia.nobluetick.base.broadcasts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat

/**
 * Receives the "don't show again" action of the battery-optimization prompt (NotificationHelper,
 * notification 107) and takes that notification away.
 */
class NotificationBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == "do_not_show_battery_opt_notification") {
            NotificationManagerCompat.from(context).cancel(107)
        }
    }
}
