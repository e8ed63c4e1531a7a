/*
 * Reports and requests the permission to post notifications. When AppUtils.isTiramisuOrHigher()
 * holds, requestPermission reads a stored willNotShow flag and the rationale state. It then either
 * opens the app's details settings or launches the runtime POST_NOTIFICATIONS request. Otherwise
 * it does nothing, and the permission check returns true. areNotificationsEnabled2 separately asks
 * NotificationManager whether notifications are on.
 */
package app.permission

import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import permissions.PermissionRepository
import app.setup.MainActivityTracker
import app.ui.events.SnackBarEvent
import app.ui.events.SnackBarEventChannel
import app.resources.StringResources
import app.chat3.UiText
import app.util.AppUtils
import app.util.CommonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class NotificationPermissionHelper(
  private val context: Context,
  private val activityProvider: MainActivityTracker,
  private val permissionsDatastore: NotificationPrefs
) {

  /**
   * Null when isTiramisuOrHigher is false, otherwise the PermissionRepository flow for
   * POST_NOTIFICATIONS.
   */
  fun getPermissionStateFlow(): StateFlow<*>? {

    return if ( AppUtils.isTiramisuOrHigher() )
      PermissionRepository.getInstance().getPermissionFlow( POST_NOTIFICATIONS )
    else null
  }

  @Suppress("DEPRECATION")
  fun areNotificationsEnabled2(): Boolean {
    // areNotificationsEnabled exists from API 24, so earlier versions report true.
    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) {
      return context.getSystemService( Context.NOTIFICATION_SERVICE )
        .let { it as NotificationManager }
        .areNotificationsEnabled()
    } else return true
  }

  fun hasPostNotificationsPermission(): Boolean = if ( AppUtils.isTiramisuOrHigher() ) {
    context.checkSelfPermission( POST_NOTIFICATIONS ) == PackageManager.PERMISSION_GRANTED
  } else true


  fun requestPermission(
    coroutineScope: CoroutineScope,
    activityResultLauncher: ActivityResultLauncher<Intent>,
    notificationPermissionRequester: ActivityResultLauncher<Array<String>>
  ) {
    if ( AppUtils.isTiramisuOrHigher() ) {
      val activity = activityProvider.mainActivity
      coroutineScope.launch {
        // Read before markWillNotShow runs below, so marking in this call only changes later
        // requests: a call that sees a rationale still launches the request.
        val willNotShow = CommonUtils.firstItemOf(
          permissionsDatastore.willNotShow
        )

        // Null when no main activity is tracked, which skips the marking step.
        val shouldShow = activity?.let {
          ActivityCompat.shouldShowRequestPermissionRationale( it, POST_NOTIFICATIONS )
        }

        if ( shouldShow == true ) permissionsDatastore.markWillNotShow()

        if ( willNotShow ) {
          try {
            val intent = Intent( ACTION_APPLICATION_DETAILS_SETTINGS ).apply {
              // The package: URI built from this app's package name targets its own details page.
              val uri = Uri.fromParts( "package", context.packageName, null )
              data = uri
            }

            activityResultLauncher.launch( intent )
          } catch ( e: Exception ) {
            coroutineScope.launch {
              SnackBarEventChannel.sendEvent(
                SnackBarEvent(
                  UiText.FormattedLogMessage( StringResources.settingsOpenError )
                )
              )
            }
          }
        } else
          notificationPermissionRequester.launch( arrayOf( POST_NOTIFICATIONS ) )
      }
    }
  }
}
