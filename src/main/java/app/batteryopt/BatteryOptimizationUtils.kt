/*
 * Checks whether the app is exempt from battery optimization and sends the user to the system
 * screens that change it. Each way of opening settings first tries the per-app request intent with
 * the package URI, then the general optimization list, and shows an error message only when both
 * throw. Instances start activities from the held Context, while the companion's launcher variant
 * sends the same intents through an ActivityLauncher. Two Compose dialogs ask first; their confirm
 * button calls onOk and then onDismiss.
 */
package app.batteryopt

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.R
import permissions.ActivityLauncher
import app.ui.commons.VerticalSpace
import app.util.AppUtils.getAppName
import app.util.showMessage

public class BatteryOptimizationUtils(public val context: Context) {

  public fun isIgnoringBatteryOptimizations(): Boolean {
    // A null PowerManager gives false, the same answer as an app that is still optimized.
    val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager?
    return powerManager?.isIgnoringBatteryOptimizations(context.packageName) ?: false
  }

  public fun openBatteryOptimizationSettings() {
    try {
      val intent = createBatteryOptimizationIntent(context)
      context.startActivity(intent)
    } catch (e: Exception) {
      // Any exception from the first launch, for example when no activity resolves the per-app
      // intent, moves on to the general settings list; a second failure ends in the error message
      // instead of a crash.
      try {
        val fallbackIntent = createFallbackIntent()
        context.startActivity(fallbackIntent)
      } catch (fallbackException: Exception) {
        showErrorToast(context)
      }
    }
  }

  public companion object {

    @Composable
    public fun BatteryOptimizationDialog(onDismiss: () -> Unit, onOk: () -> Unit) {
      // The composition's context is read only to put the app name into the message.
      val context = LocalContext.current
      AlertDialog(
          onDismissRequest = onDismiss,
          confirmButton = {
            // Confirming runs onOk and then closes the dialog.
            TextButton(
                onClick = {
                  onOk()
                  onDismiss()
                }
            ) {
              Text(
                  stringResource(R.string.battery_optimization_confirm),
                  fontWeight = FontWeight.Bold,
              )
            }
          },
          dismissButton = {
            TextButton(onClick = onDismiss) {
              Text(stringResource(R.string.dismiss), fontWeight = FontWeight.Bold)
            }
          },
          text = {
            Text(
                stringResource(R.string.battery_optimization_dialog_message, getAppName(context)),
                style = MaterialTheme.typography.bodyLarge,
            )
          },
      )
    }

    @Composable
    public fun RemoveBatteryOptimizationDialog(onDismiss: () -> Unit, onOk: () -> Unit) {
      AlertDialog(
          onDismissRequest = onDismiss,
          confirmButton = {
            // Confirming runs onOk and then closes the dialog.
            TextButton(
                onClick = {
                  onOk()
                  onDismiss()
                }
            ) {
              Text(stringResource(R.string.remove_battery_optimization_confirm))
            }
          },
          dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.dismiss)) }
          },
          text = {
            Column(Modifier.fillMaxWidth()) {
              Text(
                  stringResource(R.string.remove_battery_optimization_message),
                  style = MaterialTheme.typography.bodyLarge,
              )
              // Separates the summary and the details into two paragraphs.
              VerticalSpace(height = 8.dp)
              Text(
                  stringResource(R.string.remove_battery_optimization_details),
                  style = MaterialTheme.typography.bodyLarge,
              )
            }
          },
      )
    }

    /**
     * Uses the per-app request action and the package URI, unlike the fallback intent.
     */
    public fun createBatteryOptimizationIntent(context: Context): Intent {
      val intent = Intent()
      intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
      // The package: URI tells the request screen which app to exempt, here the running app.
      intent.data = Uri.parse("package:${context.packageName}")
      // Needed because the intent may be started from a non-Activity Context, which otherwise
      // throws.
      intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
      return intent
    }

    /**
     * Creates a fallback intent for battery optimization settings. Used when the primary battery
     * settings intent fails.
     */
    public fun createFallbackIntent(): Intent {
      val intent = Intent()
      // Opens the list of all apps with no data attached, so the user has to find this app by
      // hand.
      intent.action = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
      intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
      return intent
    }

    /**
     * Launches the battery optimization settings through the given launcher, trying the fallback
     * intent and then an error message when that fails.
     */
    public fun launchBatteryOptimizationSettings(context: Context, launcher: ActivityLauncher) {
      // Same order as openBatteryOptimizationSettings, but launches go through the launcher, so
      // exceptions it throws decide whether the fallback runs.
      try {
        launcher.launch(createBatteryOptimizationIntent(context))
      } catch (e: Exception) {
        try {
          launcher.launch(createFallbackIntent())
        } catch (fallbackException: Exception) {
          showErrorToast(context)
        }
      }
    }

    /**
     * Shows an error message when the settings screen could not be opened. Uses the app name in
     * the message.
     */
    public fun showErrorToast(context: Context) {
      val appName = context.getString(R.string.app_name)
      // The app name fills the placeholder in the error string.
      val message = context.getString(R.string.error_no_app_found_to_handle_request, appName)
      context.showMessage(message = message)
    }
  }
}
