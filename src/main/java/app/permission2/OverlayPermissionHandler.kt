/*
 * Handles the draw-over-other-apps permission, and reports it as supported only below Android Q.
 * The settings intent targets this app through a package: URI.
 */
package app.permission2

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

internal object OverlayPermissionHandler : PermissionHandler {

    override fun isSupportedOnDevice(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q

    override fun isPermissionGranted(context: Context): Boolean =
        android.provider.Settings.canDrawOverlays(context)

    override fun createSettingsIntent(context: Context): Intent =
        Intent(
            android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:${context.packageName}"),
        )
}
