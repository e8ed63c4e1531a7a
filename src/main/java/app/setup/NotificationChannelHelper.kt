/*
 * Registers the app's two notification channels with NotificationManager: a high-importance one
 * whose id is the package name, and a minimum-importance one whose id is the package name plus a
 * suffix. Both use the build variant's app name as their visible name. Below API level O nothing
 * is created. On Q and above, bubbles follow the allowBubbles argument, which is true by default.
 */
package app.setup

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import app.util.AppUtils

class NotificationChannelHelper(private val context: Context) {

    fun createChannels() {
        createChannel(packageNameOf(context), NotificationManager.IMPORTANCE_HIGH)
        createChannel(lowPriorityChannelId(context), NotificationManager.IMPORTANCE_MIN)
    }


    fun createChannel(
        channelId: String,
        importance: Int,
        allowBubbles: Boolean = BUBBLES_ALLOWED
    ) {
        log { logCreatingChannels() }
        val sdkVersion = Build.VERSION.SDK_INT
        if (sdkVersion >= Build.VERSION_CODES.O) {
            val appName = context.getString(AppUtils.getBuildVariantNameRes())
            val channel = NotificationChannel(channelId, appName, importance)
            log { logChannelCreated() }


            // setAllowBubbles exists only from API 29 (Q), so on O through P the channel is
            // created without that setting.
            if (sdkVersion >= Build.VERSION_CODES.Q) {
                channel.setAllowBubbles(allowBubbles)
                log { logCanBubble(channelId, channel) }
            }

            // If NotificationManager is null, the channel is not created and no error is raised.
            context.getSystemService(NotificationManager::class.java)
                ?.createNotificationChannel(channel)
        }
    }


    private fun logCanBubble(channelId: String, channel: NotificationChannel) = "is $channelId can bubble? ${channel.canBubble()}"

    private fun logCreatingChannels() = "create channels"
    private fun logChannelCreated() = "created channel"
    private fun log(event: () -> String) {
    }

    companion object {
        fun packageNameOf(context: Context): String {
            return context.packageName
        }

        /** The channel the app's own notifications are posted on: the high-importance one. */
        fun getChannelId(context: Context): String = packageNameOf(context)

        /**
         * For a package a.b, this yields a.b_low.
         */
        fun lowPriorityChannelId(context: Context) =
            "${context.packageName}$LOW_PRIORITY_NOTIFICATION_CHANNEL_SUFFIX"
    }

}


private const val LOW_PRIORITY_NOTIFICATION_CHANNEL_SUFFIX = "_low"
private const val BUBBLES_ALLOWED = true
