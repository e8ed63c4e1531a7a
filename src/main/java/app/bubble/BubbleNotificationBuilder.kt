/*
 * Adds bubble support for one chat message to a notification builder. applyBubble first checks
 * isBubbleHandler. It then builds bubble metadata with a PendingIntent and an icon, and publishes
 * a long-lived dynamic shortcut. Finally it adds a messaging style, the shortcut id and the sender
 * as a person. The sender icon comes from the message's base64 image or a default drawable, and
 * the same name and icon feed both the shortcut and the style. Any exception while applying is
 * reported to Crashlytics, and the caller's builder is handed back.
 */
package app.bubble

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Person
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import app.chat4.ChatMessage
import app.chatui.ChatAppHelper
import app.permission2.PermissionIntents
import app.resources.Drawables
import app.resources.StringResources
import app.util.AnalyticsUtils
import app.util.CommonUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.taldelia.nobluetick.activities.BubbleActivity
import com.taldelia.nobluetick.activities.ComposeMainActivity
import androidx.core.app.Person as CompatPerson

class BubbleNotificationBuilder(
        private val context: Context,
        private val chatAppUtils: ChatAppHelper,
        private val chatMessage: ChatMessage,
) {

    init {
        // Runs on every construction, so each instance walks the notification channels when
        // isBubbleHandler is true, even though the log lambdas are never evaluated.
        logBubbleChannels(context, getShortcutId())
    }

    private fun getPendingIntentLog(builder: BubbleNotificationBuilder): String =
            "return result pending intent with message id: ${builder.chatMessage.messageId}"

    private fun getChannelLog(channel: NotificationChannel): String =
            "${channel.id}, is can bubble? ${channel.canBubble()}"


    private fun logBubbleChannels(context: Context, shortcutId: String) {
        if (PermissionIntents.isBubbleHandler()) {
            val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.notificationChannels.forEach { channel ->
                log { getChannelLog(channel) }
            }
        }
    }

    /**
     * Returns null when isBubbleHandler is false. Otherwise it registers the shortcut as a side
     * effect and wraps the platform metadata for NotificationCompat.
     */
    private fun createBubble(): NotificationCompat.BubbleMetadata? {
        if (PermissionIntents.isBubbleHandler()) {
            val icon = createIcon(chatMessage)
            val target = createBubbleIntent()

            val bubbleMetaData =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                        Notification.BubbleMetadata.Builder(target, icon)
                    else
                        Notification.BubbleMetadata.Builder()

            bubbleMetaData.apply {
                // The desired height is in dp, and the system may still show the expanded bubble
                // at a different size.
                setDesiredHeight(600)
                setIcon(icon)
                setIntent(target)
            }

            val shortCutPerson = createPerson(chatMessage.getSafeDisplayName(context), icon)
            // The platform ties conversation bubbles to long-lived shortcuts. ShortcutInfo rejects
            // an intent without an action, which is why ACTION_MAIN is set on the launch intent.
            val shortCut = ShortcutInfo.Builder(context, getShortcutId())
                    .setLongLived(true)
                    .setCategories(setOf("com.example.android.bubbles.category.TEXT_SHARE_TARGET"))
                    .setIntent(
                            Intent(
                                    Intent.ACTION_MAIN,
                                    Uri.EMPTY,
                                    context,
                                    ComposeMainActivity::class.java
                            ).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    )
                    .setLongLabel(chatAppUtils.getAppName(chatMessage.appPackageName))
                    .setShortLabel(context.getString(StringResources.shortcutShortLabel))
                    .setIcon(createIcon(chatMessage))
                    .setPerson(shortCutPerson)
                    .build()

            val shortCutManager: ShortcutManager =
                    context.applicationContext.getSystemService(ShortcutManager::class.java)

            // pushDynamicShortcut exists only from Android 11; earlier versions add the shortcut
            // through a one-element list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                shortCutManager.pushDynamicShortcut(shortCut)
            else
                shortCutManager.addDynamicShortcuts(buildList { add(shortCut) })

            return NotificationCompat.BubbleMetadata
                    .fromPlatform(bubbleMetaData.build())
        }

        return null
    }

    /**
     * Builds the platform Person first and converts it, so the compat person carries the same
     * name, icon and important flag as the shortcut's person.
     */
    fun toCompatPerson(subTitle: String, icon: Icon): CompatPerson {
        return CompatPerson.fromAndroidPerson(createPerson(subTitle, icon))
    }

    private fun createIcon(message: ChatMessage): Icon {
        // A null bitmap selects the bundled default drawable; a decoded bitmap becomes an adaptive
        // icon.
        val imageOfSender: Bitmap? = CommonUtils.decodeBase64Bitmap(message.bitmapString)
        return if (imageOfSender != null)
            Icon.createWithAdaptiveBitmap(imageOfSender!!)
        else
            Icon.createWithResource(context, Drawables.defaultIcon)
    }


    private fun createPerson(name: String, icon: Icon): Person {
        return Person.Builder().apply {
            setName(name)
            setIcon(icon)
            // Marking the person important lets the system treat this sender's conversation as a
            // priority one.
            setImportant(true)
        }.build()
    }

    private fun createBubbleIntent(): PendingIntent {
        log { getPendingIntentLog(this) }

        // The bubble activity receives only the message id under this extra key, not the message
        // body.
        val target = Intent(context, BubbleActivity::class.java).apply {
            putExtra(
                    "INTENT_EXTRA_CHAT_MESSAGE_KEY",
                    chatMessage.messageId
            )
            // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TASK
            // replaces whatever that task already held.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

        }
        return PendingIntentFactory.createChatPendingIntent(context, target)
    }

    /**
     * Every message shares this one id, so each push updates the same dynamic shortcut rather than
     * adding another.
     */
    private fun getShortcutId(): String = "Messages"

    // Debug logging is switched off; the message is never built.
    private fun log(message: () -> String) {}


    /**
     * Adds bubble metadata, a messaging style and the shortcut to the notification builder.
     */
    fun applyBubble(notificationBuilder: NotificationCompat.Builder): NotificationCompat.Builder {
        return try {
            if (PermissionIntents.isBubbleHandler()) {
                // createBubble has already pushed the shortcut by this point, so the setShortcutId
                // call below refers to a shortcut that exists.
                val bubble = createBubble()
                val imageOfSender = createIcon(chatMessage)
                val subTitle = chatMessage.getSafeDisplayName(context)
                val compatPerson = toCompatPerson(subTitle, imageOfSender)
                notificationBuilder.apply {
                    setBubbleMetadata(bubble)
                    // The same compat person is both the style's user and the message author, and
                    // the message is stamped with the current time.
                    setStyle(
                            NotificationCompat.MessagingStyle(compatPerson)
                                    .addMessage(
                                            NotificationCompat.MessagingStyle.Message(
                                                    chatMessage.formattedBody,
                                                    System.currentTimeMillis(),
                                                    compatPerson
                                            )
                                    )
                    )
                    setShortcutId(getShortcutId())
                    addPerson(compatPerson)
                }
            } else {
                // Without bubble handling the builder is passed through untouched.
                notificationBuilder
            }
        } catch (e: Exception) {
            // The same builder is returned after reporting, possibly with some setters already
            // applied, so the caller can still post the notification.
            AnalyticsUtils.logException(FirebaseCrashlytics.getInstance(),
                    e, "Can not modify builder for ${chatMessage.displayName}")
            notificationBuilder
        }

    }
}
