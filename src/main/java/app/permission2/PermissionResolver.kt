package app.permission2

import android.content.Context
import android.os.Build
import app.util.AppUtils

/**
 * Resolve from the current android version, which one [PermissionHandler] to use.
 * Implementations still need to check if the permission is supported before using it.
 */
internal class PermissionResolver(private val context: Context) {

    /**
     * Below Q the overlay handler applies; otherwise the bubble handler when isQOrHigher holds,
     * else null.
     */
    fun getHandler(): PermissionHandler? {
        //up until this version, only this one was supported.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return OverlayPermissionHandler
        }

        // A null handler makes isSupported and isGranted both return false.
        return when {
            //we'd like to see if the latest bubbles permission is granted
            AppUtils.isQOrHigher() -> BubblePermissionHandler
            else -> null //this will mark the permission as not supported
        }
    }

    /**
     * Check if the device has the capability to support this permission.
     */
    fun isSupported(): Boolean =
        getHandler()?.isSupportedOnDevice() ?: false

    /**
     * Will check if the permission is granted
     */
    fun isGranted(): Boolean =
        getHandler()?.isPermissionGranted(context) ?: false
}
