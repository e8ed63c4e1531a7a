package app.chatui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.cleanup.RemoteConfigFetcher
import app.setup.privacyPolicyUrl

/**
 * Opens system settings, the app's settings page, the privacy policy and store pages, each as a
 * new task from the application context.
 */
class AppIntentHelper(
    private val context: Context,
    private val remoteConfigFetcher: RemoteConfigFetcher
) {

    private fun start(intent: Intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun openSettings() {
        start(Intent(Settings.ACTION_SETTINGS))
    }

    fun openAppSettings() {
        start(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null)))
    }

    /** The privacy policy and support page, in the browser. */
    fun openSupportScreen() {
        start(Intent(Intent.ACTION_VIEW, Uri.parse(context.privacyPolicyUrl())))
    }

    /** The store page of [packageName]; the web page when no store app handles it. */
    fun openMarketPage(packageName: String = context.packageName) {
        try {
            start(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            start(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }
}
