package app.mail

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import app.chat3.UiText
import app.cleanup.RemoteConfigFetcher
import app.util.AppUtils

/**
 * Opens the user's mail app with a support message: the subject, the body and, on request, a
 * block describing the app and the device.
 */
class FeedbackMailer(
    private val context: Context,
    private val remoteConfigFetcher: RemoteConfigFetcher
) {

    /**
     * With [forceChooser] the user picks the mail app each time. When no app takes a mailto
     * link directly, the chooser opens instead.
     */
    fun sendEmail(
        subject: UiText? = null,
        body: String = "",
        includeDeviceInfo: Boolean = false,
        forceChooser: Boolean = false
    ) {
        val text = if (includeDeviceInfo) "$body\n\n${deviceInfo()}" else body
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
            subject?.let { putExtra(Intent.EXTRA_SUBJECT, it.asString(context)) }
            putExtra(Intent.EXTRA_TEXT, text)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(if (forceChooser) chooser(intent) else intent)
        } catch (e: ActivityNotFoundException) {
            context.startActivity(chooser(intent))
        }
    }

    private fun chooser(intent: Intent): Intent =
        Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    private fun deviceInfo(): String =
        "App: ${AppUtils.getAppIdentifier(context)} (${context.packageName})\n" +
            "Device: ${Build.MANUFACTURER} ${Build.MODEL}\n" +
            "Android: ${Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT})"
}
