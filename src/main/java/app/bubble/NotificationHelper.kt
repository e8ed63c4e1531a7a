/*
 * Builds and posts the app's notifications: a prompt to grant notification access, a
 * battery-optimization warning with an opt-out action, and one notification per call of
 * notifyChatMessage. The two prompts use fixed ids 106 and 107, so the matching cancel methods can
 * remove them, and both prompts are skipped when POST_NOTIFICATIONS is not granted. Chat
 * notifications start from buildBaseNotification, whose tap target is createMainIntent wrapped by
 * PendingIntentFactory. The chat path resolves its helpers from Koin at call time and reads the
 * bubbles setting with a two-second cap. When that setting is on and
 * PermissionIntents.isBubbleHandler() holds, it hands the builder to a per-message
 * BubbleNotificationBuilder before posting.
 */
package app.bubble

import android.Manifest
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import app.chat4.ChatMessage
import app.chatui.ChatAppHelper
import app.permission2.PermissionIntents
import app.permission.NotificationPermissionHelper
import app.preferences.GeneralDataStore2
import app.resources.Drawables
import app.resources.StringResources
import app.setup.NotificationChannelHelper
import app.util.firstValue
import app.util.AppUtils
import com.taldelia.nobluetick.activities.ComposeMainActivity
import com.taldelia.nobluetick.base.broadcasts.NotificationBroadcastReceiver
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

/**
 * Manages notification creation and display for the application.
 * Handles permission prompts, battery optimization warnings and chat message notifications.
 */
class NotificationHelper(
    private val context: Context,
    private val notificationPermission: NotificationPermissionHelper
) : KoinComponent {

    companion object

    /**
     * Removes the warning posted under id 107 by showBatteryOptimizationNotification; it does
     * nothing if none is showing.
     */
    fun cancelBatteryOptNotification() {
        NotificationManagerCompat.from(context).cancel(107)
    }

    /**
     * Removes the prompt posted under id 106 by showNotificationAccessPrompt.
     */
    fun cancelAccessNotification() {
        NotificationManagerCompat.from(context).cancel(106)
    }

    /**
     * Creates main activity intent for notifications.
     */
    fun createMainIntent(): Intent {
        return Intent(context, ComposeMainActivity::class.java).apply {
            // NEW_TASK lets the activity start from a non-activity context, and CLEAR_TASK drops
            // any existing task, so a tap always lands on a fresh main activity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
    }

    /**
     * Base notification builder with common settings.
     */
    fun buildBaseNotification(
        channelId: String,
        content: String? = null,
        contentTitle: String? = null,
        autoCancel: Boolean = true,
        ongoing: Boolean = false,
        onlyAlertOnce: Boolean,
        showWhen: Boolean,
        showChronometer: Boolean,
        visibility: Int,
    ): NotificationCompat.Builder {
        // Title and text are set only when non-null, so callers may omit either one; autoCancel
        // defaults to true and ongoing to false.
        return NotificationCompat.Builder(context, channelId).apply {
            setSmallIcon(Drawables.ICON_SMALL)
            setOngoing(ongoing)
            content?.let {
                setContentText(it)
            }
            // Applies the notification style
            setStyle(NotificationCompat.BigTextStyle())
            contentTitle?.let {
                setContentTitle(it)
            }
            setAutoCancel(autoCancel)
            setOnlyAlertOnce(onlyAlertOnce)
            setDefaults(-1)
            setVisibility(visibility)
            // Opens the main activity when the notification is tapped
            setContentIntent(PendingIntentFactory.createPendingIntent(context, createMainIntent()))
            setShowWhen(showWhen)
        }
    }

    /**
     * Shows notification to require notification access.
     */
    fun showNotificationAccessPrompt() {
        // Posting fails without this runtime permission, so the prompt is silently skipped rather
        // than attempted.
        if (ContextCompat.checkSelfPermission(
                context, Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        // The pending intent is created from the application context so that it does not hold on
        // to the caller's context.
        val applicationContext = context.applicationContext

        // 1. Define the intent to the screen
        val intent = Intent(context, ComposeMainActivity::class.java).apply {
            // ComposeMainActivity is expected to react to this action string, so the string must
            // stay in step with that activity.
            action = "launch_notification_access_settings"
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }

        // Request code 0 is also used by the battery warning, but the two intents differ in
        // action, so the system keeps them as separate PendingIntents.
        val pendingIntent = PendingIntent.getActivity(
            applicationContext,
            0,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        val notification = NotificationManagerCompat.from(context)
        // Id 106 is fixed, so a repeat call replaces the earlier prompt instead of stacking a
        // second one; cancelAccessNotification clears it.
        notification.notify(
            106,
            NotificationCompat.Builder(context, NotificationChannelHelper.getChannelId(context))
                .setContentTitle(context.getString(StringResources.NOTIFICATION_ACCESS_TITLE))
                .setContentText(context.getString(StringResources.NOTIFICATION_ACCESS_TEXT))
                .setSmallIcon(Drawables.ICON_SMALL)
                .addAction(
                    Drawables.ICON_ACTION,
                    context.getString(StringResources.NOTIFICATION_ACCESS_ACTION),
                    pendingIntent
                )
                .setAutoCancel(true)
                .build()
        )
    }


    fun showBatteryOptimizationNotification() {
        if (ContextCompat.checkSelfPermission(
                context, Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        val applicationContext = context.applicationContext
        // The "do not show" choice goes to a broadcast receiver rather than an activity, so
        // tapping it opens no screen.
        val doNotShowIntent = Intent(context, NotificationBroadcastReceiver::class.java).apply {
            action = "do_not_show_battery_opt_notification"
        }

        // Request code 1 keeps this broadcast PendingIntent apart from the activity ones built
        // with code 0.
        val doNotShow = PendingIntent.getBroadcast(
            applicationContext,
            1,
            doNotShowIntent,
            PendingIntent.FLAG_IMMUTABLE
        )

        val turnOffBatteryIntent = Intent(context, ComposeMainActivity::class.java).apply {
            action = "launch_battery_optimization_action"
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        // This intent shares request code 0 and the target class with the access prompt, and only
        // its action string tells the two apart.
        val turnOffBattery = PendingIntent.getActivity(
            applicationContext,
            0,
            turnOffBatteryIntent,
            PendingIntent.FLAG_IMMUTABLE
        )

        // The title and the text both take the build variant name as a format argument, so the
        // string resources must each have a placeholder for it.
        NotificationManagerCompat
            .from(context)
            .notify(
                107,
                NotificationCompat.Builder(context, NotificationChannelHelper.getChannelId(context))
                    .setContentTitle(
                        context
                            .getString(
                                StringResources.BATTERY_OPT_TITLE,
                                AppUtils.getBuildVariantName(context)
                            )
                    )
                    .setContentText(context.getString(StringResources.BATTERY_OPT_TEXT, AppUtils.getBuildVariantName(context)))
                    .setSmallIcon(Drawables.ICON_SMALL)
                    .setLargeIcon(
                        BitmapFactory
                            .decodeResource(
                                context.resources, Drawables.ICON_LARGE
                            )
                    )
                    .addAction(
                        Drawables.ICON_LARGE,
                        context
                            .getString(StringResources.BATTERY_OPT_ACTION),
                        turnOffBattery
                    )
                    .addAction(
                        Drawables.ICON_DISMISS,
                        context
                            .getString(StringResources.DO_NOT_SHOW_AGAIN),
                        doNotShow
                    )
                    .setAutoCancel(true)
                    .build()
            )
    }

    /**
     * Shows notification when app receives a message.
     */
    fun notifyChatMessage(chatMessage: ChatMessage) {
        // Resolved lazily from the root scope of the dependency container
        val settings: ChatAppHelper by lazy {
            get<ChatAppHelper>()
        }
        val notification = NotificationManagerCompat.from(context)
        // The app name is looked up from the package of the message's source app and is shown in
        // the title next to the sender's display name.
        val appName = settings.getAppName(chatMessage.appPackageName)

        val contentTitle =
            context.getString(
                StringResources.MESSAGE_TITLE,
                chatMessage.displayName,
                appName
            )
        // If the message has no formatted body, the text falls back to a string chosen by build
        // variant, so the notification never shows empty content.
        val content = chatMessage.formattedBody ?: context.getString(
            AppUtils.getBuildVariantNameRes()
        )

        // autoCancel and ongoing keep their defaults here (true and false), and VISIBILITY_PRIVATE
        // hides the content on a secure lock screen.
        var builder = buildBaseNotification(
            channelId = NotificationChannelHelper.getChannelId(context),
            content = content,
            contentTitle = contentTitle,
            onlyAlertOnce = false,
            showChronometer = false,
            showWhen = true,
            visibility = NotificationCompat.VISIBILITY_PRIVATE
        ).setCategory(Notification.CATEGORY_MESSAGE)

        // Waits at most two seconds for the stored setting
        val bubblesEnabled = runBlocking {
            // On timeout withTimeoutOrNull yields null instead of throwing; for example, a store
            // that answers only after 3000 ms yields null, and the message is posted without a
            // bubble. runBlocking holds the calling thread for up to that long.
            withTimeoutOrNull(2000L) {
                val dataStore: GeneralDataStore2 by lazy {
                    get<GeneralDataStore2>()
                }
                dataStore.getBubblesEnabled().firstValue()
            }
        }

        // The strict comparison with true treats both false and null (a timeout) as off, and both
        // checks must pass to get a bubble.
        if (bubblesEnabled == true && PermissionIntents.isBubbleHandler()) {
            val bubbleManager: BubbleNotificationBuilder by lazy {
                // The chat message is passed as a resolution parameter, so each call gets a
                // builder for this message.
                get<BubbleNotificationBuilder> { parametersOf(chatMessage) }
            }
            // applyBubble also pushes the long-lived shortcut the bubble needs.
            val bubbleBuilder = bubbleManager.applyBubble(builder)
            // The return keeps the plain notify below from posting again over the bubble.
            notification.notify(102, bubbleBuilder.build())
            return
        }

        // Both branches use id 102, so each new chat message replaces the previous chat
        // notification instead of adding another.
        notification.notify(102, builder.build())
    }
}
