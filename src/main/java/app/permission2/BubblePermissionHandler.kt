/*
 * Reports whether notification bubbles are usable for this app and builds the intent to its bubble
 * settings screen. A grant needs two things to be true: the global bubbles setting, and the
 * app-level bubble permission from NotificationManager.
 */
package app.permission2

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.provider.Settings
import app.util.AppUtils

internal object BubblePermissionHandler : PermissionHandler {

    override fun isSupportedOnDevice(): Boolean =
        AppUtils.isQOrHigher()

    override fun isPermissionGranted(context: Context): Boolean {
        // A device without this global entry is treated as enabled, so only the app-level check
        // below can deny.
        val isGlobalBubbleEnabled =
            try {
                //seems like "1" means enabled
                Settings.Global.getInt(context.contentResolver, "notification_bubbles") == 1
            } catch (e: Settings.SettingNotFoundException) {
                //setting not present, assume enabled
                true
            }
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Only an "all" bubble preference counts as allowed on the newer path, so a selective
        // preference reads as not granted.
        val isBubbleAllowedOnNotificationLevel =
            when {
                AppUtils.isSOrHigher() -> {
                    //this is the updated way of checking
                    notificationManager.bubblePreference == NotificationManager.BUBBLE_PREFERENCE_ALL
                }
                AppUtils.isQOrHigher() -> {
                    //older way of checking
                    notificationManager.areBubblesAllowed()
                }
                else -> {
                    // Neither version check passed, so bubbles count as not allowed.
                    false
                }
            }
        // Both conditions must hold; if either one is off, the result is false.
        return isGlobalBubbleEnabled && isBubbleAllowedOnNotificationLevel
    }

    override fun createSettingsIntent(context: Context): Intent {
        // The package extra tells the settings screen which app's bubble options to show.
        return Intent(Settings.ACTION_APP_NOTIFICATION_BUBBLE_SETTINGS).apply {
            putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        }
    }
}
