package app.permission2

import android.content.Context
import android.content.Intent

/** One way of letting the app show its chat head: the overlay permission or the bubble setting. */
internal interface PermissionHandler {
    fun isSupportedOnDevice(): Boolean
    fun isPermissionGranted(context: Context): Boolean
    fun createSettingsIntent(context: Context): Intent
}
