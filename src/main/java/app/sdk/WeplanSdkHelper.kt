/*
 * Wraps the Weplan SDK: enable first posts a notification if notification permissions allow, then
 * configures and starts the SDK, while disable stops it. Two further methods report whether
 * location and notification permissions are granted.
 */
package app.sdk

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.permission.NotificationPermissionHelper
import app.resources.Drawables
import app.resources.StringResources
import app.setup.NotificationChannelHelper
import app.util.AppUtils
import com.zalrobex.weplansdk.WeplanSdk
import com.zalrobex.weplansdk.WeplanSdkCallback
import com.zalrobex.weplansdk.init.WeplanSdkException

class WeplanSdkHelper(
    private val context: Context,
    private val notificationPermission: NotificationPermissionHelper
) {

    fun enable() {
        // Exceptions from the notification or SDK setup are caught here, so enable never throws
        // to its caller.
        try {
            notifyIfPermitted()
            // The builder sets context, client credentials, the default notification, the
            // coverage-info type and the callback before enable() starts the SDK.
            WeplanSdk.withContext(context)
                .withClientId("YOUR_WEPLAN_CLIENT_ID")
                .withClientSecret("YOUR_WEPLAN_CLIENT_SECRET")
                .showingDefaultNotification()
                .ofTypeCoverageInfo()
                .listening(SdkInitCallback())
                .enable()
        } catch (e: Exception) {
        }
    }

    fun disable() {
        WeplanSdk.disable(context)
    }

    private class SdkInitCallback : WeplanSdkCallback {
        override fun onSdkError(exception: WeplanSdkException) {
        }

        override fun onSdkInit() {
        }
    }

    fun notifyIfPermitted() {
        // Both checks must pass; if either fails, no notification is posted.
        val hasPermission = notificationPermission.areNotificationsEnabled2()
                && notificationPermission.hasPostNotificationsPermission()

        if (!hasPermission) return

        val notification = NotificationCompat.Builder(context, NotificationChannelHelper.getChannelId(context))
            .setSmallIcon(Drawables.notificationSmallIcon)
            .setContentTitle(context.getString(StringResources.notificationTitle))

        // Posts under the fixed id 139, so a later call replaces the earlier notification rather
        // than adding another.
        NotificationManagerCompat.from(context).notify(139, notification.build())
    }

    fun hasAllPermissions(): Boolean {
        val fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        // When AppUtils.isTiramisuOrHigher() is false, the notification check counts as granted,
        // so only fine location decides the result.
        val notifs = if(AppUtils.isTiramisuOrHigher()) ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED else true
        return fine && notifs
    }

    /**
     * Checks only ACCESS_FINE_LOCATION, the same check that hasAllPermissions combines with the
     * notification one.
     */
    fun hasLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }
}
