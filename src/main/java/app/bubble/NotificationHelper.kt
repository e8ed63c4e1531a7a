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
import app.device.DeviceSupport
import app.permission.NotificationPermissionHelper
import app.preferences.GeneralDataStore2
import app.resources.Drawables
import app.resources.StringResources
import app.setup.NotificationChannelHelper
import app.util.firstValue
import app.util.AppUtils
import com.taldelia.nobluetick.activities.ComposeMainActivity
import com.taldelia.nobluetick.base.broadcasts.NotificationBroadcastReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import r4.n_2
import r4.q_2

/**
 * Manages notification creation and display for the application.
 * Handles permission prompts, battery optimization warnings and chat message notifications.
 */
class NotificationHelper(
    private val context: Context,
    private val notificationPermission: NotificationPermissionHelper
) : uu.a_2 {

    companion object

    override fun a(): tu.a_2 = uu.a_2.a_3.a(this)

    /**
     * The id 107 must match the one posted in showBatteryOptimizationNotification, or this call
     * targets a different notification.
     */
    fun cancelBatteryOptNotification() {
        q_2.d(context).b(107)
    }

    /**
     * The id 106 must match the one posted in showNotificationAccessPrompt.
     */
    fun cancelAccessNotification() {
        q_2.d(context).b(106)
    }

    /**
     * Creates main activity intent for notifications.
     */
    fun createMainIntent(): Intent {
        return Intent(context, ComposeMainActivity::class.java).apply {
            // Together these flags clear the existing task, so a tap always starts a fresh main
            // activity stack.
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
    ): n_2.f_2 {
        return n_2.f_2(context, channelId).apply {
            x(Drawables.ICON_SMALL)
            s(ongoing)
            content?.let {
                l(it)
            }
            // Applies the notification style
            y(n_2.d_2())
            contentTitle?.let {
                m(it)
            }
            g(autoCancel)
            w(onlyAlertOnce)
            n(-1)
            t(visibility)
            // Opens the main activity when the notification is tapped
            k(PendingIntentFactory.createPendingIntent(context, createMainIntent()))
            v(showWhen)
        }
    }

    /**
     * Shows notification to require notification access.
     */
    fun showNotificationAccessPrompt() {
        // Without POST_NOTIFICATIONS granted this returns silently; nothing is posted and no
        // permission is requested.
        if (s4.a_2.a(
                context, Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        val applicationContext = context.applicationContext

        // 1. Define the intent to the screen
        val intent = Intent(context, ComposeMainActivity::class.java).apply {
            action = "launch_notification_access_settings"
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }

        // Request code 0 is also used for the battery prompt's activity intent, but the different
        // action keeps the two intents unequal under Intent.filterEquals, so they get separate
        // PendingIntents.
        val pendingIntent = PendingIntent.getActivity(
            applicationContext,
            0,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        val notification = q_2.d(context)
        notification.f(
            106,
            n_2.f_2(context, NotificationChannelHelper.getChannelId(context))
                .m(context.getString(StringResources.NOTIFICATION_ACCESS_TITLE))
                .l(context.getString(StringResources.NOTIFICATION_ACCESS_TEXT))
                .x(Drawables.ICON_SMALL)
                .a(
                    Drawables.ICON_ACTION,
                    context.getString(StringResources.NOTIFICATION_ACCESS_ACTION),
                    pendingIntent
                )
                .g(true)
                .c()
        )
    }


    fun showBatteryOptimizationNotification() {
        if (s4.a_2.a(
                context, Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        val applicationContext = context.applicationContext
        val doNotShowIntent = Intent(context, NotificationBroadcastReceiver::class.java).apply {
            action = "do_not_show_battery_opt_notification"
        }

        // This is a broadcast intent, so it cannot collide with the activity PendingIntents built
        // with request code 0.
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
        val turnOffBattery = PendingIntent.getActivity(
            applicationContext,
            0,
            turnOffBatteryIntent,
            PendingIntent.FLAG_IMMUTABLE
        )

        // Id 107 is shared with cancelBatteryOptNotification, so "do not show" handling can remove
        // this exact notification.
        q_2
            .d(context)
            .f(
                107,
                n_2.f_2(context, NotificationChannelHelper.getChannelId(context))
                    .m(
                        context
                            .getString(
                                StringResources.BATTERY_OPT_TITLE,
                                AppUtils.getBuildVariantName(context)
                            )
                    )
                    .l(context.getString(StringResources.BATTERY_OPT_TEXT, AppUtils.getBuildVariantName(context)))
                    .x(Drawables.ICON_SMALL)
                    .q(
                        BitmapFactory
                            .decodeResource(
                                context.resources, Drawables.ICON_LARGE
                            )
                    )
                    .a(
                        Drawables.ICON_LARGE,
                        context
                            .getString(StringResources.BATTERY_OPT_ACTION),
                        turnOffBattery
                    )
                    .a(
                        Drawables.ICON_DISMISS,
                        context
                            .getString(StringResources.DO_NOT_SHOW_AGAIN),
                        doNotShow
                    )
                    .g(true)
                    .c()
            )
    }

    /**
     * Shows notification when app receives a message.
     */
    fun notifyChatMessage(chatMessage: ChatMessage) {
        // Resolved lazily from the root scope of the dependency container
        val settings: ChatAppHelper by lazy(mv.b_2.a.b()) {
            a().i().e().e<ChatAppHelper>(ChatAppHelper::class, null, null)
        }
        val notification = q_2.d(context)
        val appName = settings.getAppName(chatMessage.appPackageName)

        val contentTitle =
            context.getString(
                StringResources.MESSAGE_TITLE,
                chatMessage.displayName,
                appName
            )
        // A null formatted body falls back to the app type name, so the content text is never
        // null.
        val content = chatMessage.formattedBody ?: context.getString(
            AppUtils.getBuildVariantNameRes()
        )

        // Every chat message is posted under id 102, in both branches below.
        var builder = buildBaseNotification(
            channelId = NotificationChannelHelper.getChannelId(context),
            content = content,
            contentTitle = contentTitle,
            onlyAlertOnce = false,
            showChronometer = false,
            showWhen = true,
            visibility = 4
        ).i(Notification.CATEGORY_MESSAGE)

        // Waits at most two seconds for the stored setting
        val bubblesEnabled = runBlocking {
            // runBlocking holds the calling thread for up to 2000 ms. On timeout the result is
            // null, which the check below treats the same as disabled.
            withTimeoutOrNull(2000L) {
                val dataStore: GeneralDataStore2 by lazy(mv.b_2.a.b()) {
                    a().i().e().e<GeneralDataStore2>(GeneralDataStore2::class, null, null)
                }
                dataStore.getBubblesEnabled().firstValue()
            }
        }

        // Both null (timed out) and false take the plain notification path.
        if (bubblesEnabled == true && DeviceSupport.isBubbleSupported()) {
            val bubbleManager: BubbleManager by lazy(mv.b_2.a.b()) {
                // The chat message is passed as a resolution parameter, so each call gets a
                // manager for this message.
                a().i().e().e<BubbleManager>(BubbleManager::class, null) { ev.b_2.b(chatMessage) }
            }
            val bubbleBuilder = bubbleManager.attachBubble(builder)
            // Publishing runs on IO and is not awaited, so the bubble notification can be posted
            // before the shortcut exists.
            CoroutineScope(Dispatchers.IO).launch {
                ShortcutPublisher(context).publish(chatMessage.getChatId())
            }
            notification.f(102, bubbleBuilder.c())
            // This return stops the plain notification from also being posted under the same id.
            return
        }

        notification.f(102, builder.c())
    }
}
