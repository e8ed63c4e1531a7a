package notificationparser

import android.app.Notification
import android.content.Context
import android.graphics.Bitmap
import android.service.notification.StatusBarNotification
import androidx.core.graphics.drawable.toBitmap

/**
 * Reads the parts of a posted status bar notification that a chat message is built from: the
 * extras' title, text and sub-text, the notification time, the conversation (group) title and the
 * sender's picture.
 */
class NotificationInfo(private val sbn: StatusBarNotification) {

    private val notification: Notification get() = sbn.notification

    private fun extra(key: String): CharSequence? = notification.extras?.getCharSequence(key)

    fun title(): CharSequence? = extra(Notification.EXTRA_TITLE)

    fun titleOrNull(): String? = title()?.toString()

    fun text(): CharSequence? = extra(Notification.EXTRA_TEXT)

    fun subText(): CharSequence? = extra(Notification.EXTRA_SUB_TEXT)

    /** The time the messenger set on its notification (0 when it set none). */
    fun timestamp(): Long = notification.`when`

    /** The conversation title a messaging-style notification carries for a group chat. */
    fun groupName(): String? = extra(Notification.EXTRA_CONVERSATION_TITLE)?.toString()

    /**
     * The large icon (the sender's picture), loaded with the posting app's resources; null when the
     * notification has none or it cannot be loaded.
     */
    fun contactBitmap(context: Context, packageName: String): Bitmap? = try {
        val icon = notification.getLargeIcon()
        if (icon == null) {
            @Suppress("DEPRECATION")
            notification.extras?.getParcelable(Notification.EXTRA_LARGE_ICON) as? Bitmap
        } else {
            val packageContext = try {
                context.createPackageContext(packageName, 0)
            } catch (e: Exception) {
                context
            }
            icon.loadDrawable(packageContext)?.toBitmap()
        }
    } catch (e: Exception) {
        null
    }
}
