/*
 * Wraps a PolicyLicenseChecker built from a ServerPolicy keyed by salt, package name and the
 * device's ANDROID_ID, and hands results to the supplied callback.
 */
package app.license

import android.content.Context
import android.provider.Settings
import app.util.AppUtils
import app.util.CommonUtils
import th.DeviceConfig
import th.PolicyLicenseChecker
import th.LicenseCheckerCallback
import th.ServerPolicy

class LicenseChecker(private val context: Context, private val callback: LicenseCheckerCallback) {

    companion object {
        // Placeholder: replace with the app's own 20-byte salt
        private val salt = byteArrayOf(
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
        )
    }

    /**
     * Read once at construction and fed into DeviceConfig as the device identity.
     */
    private val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    private val checker = PolicyLicenseChecker(
        context,
        ServerPolicy(context, DeviceConfig(salt, context.packageName, androidId)),
        AppUtils.getPublicKey()
    )

    fun start() {
        checker.start()
    }

    fun checkLicense() {
        // The check is skipped whenever CommonUtils.alwaysFalse() returns true; results arrive
        // only through callback.
        if (!CommonUtils.alwaysFalse()) {
            checker.checkLicense(callback)
        }
    }
}
