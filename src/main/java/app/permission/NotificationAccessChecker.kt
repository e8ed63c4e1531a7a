/*
 * Checks whether this app's notification listener is enabled, by reading the secure setting that
 * lists enabled listener components and the package list from NotificationManagerCompat. It can
 * also open the system listener settings screen. isNotificationAccessEnabled combines the other
 * checks, so all of them must agree.
 */
package app.permission

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.taldelia.nobluetick.services.MyNLS

class NotificationAccessChecker(private val context: Context) {

  fun isNotificationAccessEnabled(): Boolean {
    val flat = Settings.Secure.getString(
      context.contentResolver,
      "enabled_notification_listeners"
    )
    val pkgName = context.packageName
    // True only if the setting is non-null, contains the package name, NotificationManagerCompat
    // lists the package and the MyNLS component appears in the setting.
    return flat != null &&
      flat.contains( pkgName ) && isPackageListed( pkgName ) && isListenerServiceEnabled()
  }

  fun isAppInEnabledPackages(): Boolean {
    val enabledListeners = NotificationManagerCompat.getEnabledListenerPackages( context )
    if ( enabledListeners.isEmpty() ) return false
    return enabledListeners.any { packageName ->
      packageName == context.packageName
    }
  }

  fun isPackageListed( appPackage: String ): Boolean {
    val enabledListeners = NotificationManagerCompat.getEnabledListenerPackages( context )
    return enabledListeners.any { it == appPackage }
  }

  fun isListenerServiceEnabled(): Boolean {
    val cn = ComponentName( context, MyNLS::class.java )
    val flat = Settings.Secure.getString( context.contentResolver, "enabled_notification_listeners" )
    // Substring match of the flattened package/class name against the whole setting string.
    return flat != null && flat.contains( cn.flattenToString() )
  }

  companion object {

    fun createSettingsIntent() =
      Intent( Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS )

    fun openSettings( activity: Activity ) {
      activity.startActivity( createSettingsIntent() )
    }
  }
}
