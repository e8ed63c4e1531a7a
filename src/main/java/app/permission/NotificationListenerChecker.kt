/*
 * Runs the same listener checks as the access checker, with logDebug hooks whose messages are
 * never built. isNotificationAccessEnabled requires the secure setting to contain the package
 * name, NotificationManagerCompat to list the package, and the MyNLS component to be in the
 * setting. openNotificationSettings starts the listener settings screen from the held context.
 */
package app.permission

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.taldelia.nobluetick.services.MyNLS

class NotificationListenerChecker(private val context: Context) {

  fun isNotificationAccessEnabled(): Boolean {
    val flat = Settings.Secure.getString(
      context.contentResolver,
      "enabled_notification_listeners"
    )
    val pkgName = context.packageName
    val serviceClassName = MyNLS::class.java.name

    logDebug {
      "service class name: $serviceClassName"
    }

    logDebug {
      "enable not listeners contains class name: ${flat?.contains( serviceClassName )}"
    }

    // Because logDebug never runs its lambda, the isListenerServiceEnabled call inside this
    // message is not made here.
    logDebug {
      "is enabled by class: ${isListenerServiceEnabled()}"
    }

    val res2 = flat != null &&
      flat.contains( pkgName ) && isPackageListenerEnabled( pkgName ) && isListenerServiceEnabled()

    return res2
  }

  fun openNotificationSettings() {
    val intent = createSettingsIntent()
    // NEW_TASK is needed when the held context is not an Activity, or startActivity throws.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    context.startActivity( intent )
  }

  fun isPackageListenerEnabled( appPackage: String ): Boolean {
    val enabledListeners = NotificationManagerCompat.getEnabledListenerPackages( context )

    logDebug {
      "  ------ enabled packages ----------"
    }

    // Walks the set only to pass each entry to logDebug, so it has no effect.
    enabledListeners.forEach {
      logDebug {
        "enabled: $it"
      }
    }

    // Exact package match, unlike the substring checks on the raw setting.
    return enabledListeners.contains( appPackage )
  }

  fun isListenerServiceEnabled(): Boolean {
    val cn = ComponentName( context, MyNLS::class.java )
    val flat = Settings.Secure.getString( context.contentResolver, "enabled_notification_listeners" )
    return flat != null && flat.contains( cn.flattenToString() )
  }

  fun logDebug( fn: () -> String ) {
    // Debug output is disabled; the message is never built.
  }

  companion object {

    fun createSettingsIntent() =
      Intent( Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS )
  }
}
