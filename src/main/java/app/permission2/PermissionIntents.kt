package app.permission2

import android.content.Context
import android.content.Intent
import android.os.Build
import app.util.AppUtils

/**
 * Separate class for handling intents, as these may not be supported on all devices.
 */
internal object PermissionIntents {

    /**
     * An identity check works because handlers are singleton objects.
     */
    fun isBubbleHandler(): Boolean =
        getHandler() === BubblePermissionHandler

    /**
     * Will create a settings intent, or null if not supported.
     */
    fun createSettingsIntent(context: Context): Intent? =
        getHandler()?.createSettingsIntent(context)

    /**
     * Same version rules as PermissionResolver.getHandler; keep both in step.
     */
    fun getHandler(): PermissionHandler? =
        when {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.Q -> OverlayPermissionHandler
            AppUtils.isQOrHigher() -> BubblePermissionHandler
            else -> null
        }
}
