/*
 * Watches posted status-bar notifications, keeps only those from user-selected packages that pass
 * tag and category checks, and hands them to a NotificationHandler, which reports each saved
 * ChatMessage back through a callback. For each saved message, a NotificationDecider built around
 * that message runs checkAndShow, whose callback cancels the package's active notifications in the
 * same group. Connection changes are written to GeneralDataStore2 on a background IO scope and
 * kept in isConnected, which only appears in log text. On disconnect the service toggles its
 * component and requests a rebind, and on task removal it schedules its own restart one second
 * later.
 */
package com.taldelia.nobluetick.services

import android.app.AlarmManager
import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.IBinder
import android.os.SystemClock
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import app.preferences.GeneralDataStore2
import notificationparser.NotificationInfo
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.notifications2.NotificationDecider
import app.notifications2.NotificationHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf
import app.data.ItemReader
import app.chatui.ChatAppHelper
import app.chat3.ChatApp
import app.chat4.ChatMessage
import app.util.AnalyticsUtils
import app.util.CommonUtils

class MyNLS : NotificationListenerService() {

    /**
     * Built lazily, so the service is not used as a Context before the system attaches it.
     */
    private val repository by lazy { GeneralDataStore2(this) }

    /* Essentials */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Only read when logging a failed activeNotifications lookup.
     */
    private var isConnected: Boolean = false

    /* Dependencies */
    private val chatCache: NotificationHandler by lazy<NotificationHandler>(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Koin resolves each dependency on first use, and SYNCHRONIZED keeps concurrent callbacks
        // from resolving it twice.
        get<NotificationHandler>()
    }
    private val filterPrefs: ChatAppHelper by lazy<ChatAppHelper>(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<ChatAppHelper>()
    }
    private val preferences: ItemReader by lazy<ItemReader>(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<ItemReader>()
    }

    override fun onBind(intent: Intent): IBinder? {
        return super.onBind(intent)
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onListenerConnected() {
        // The store write runs on the IO scope, so it may finish after isConnected is already set
        // below.
        scope.launch {
            repository.setListenerConnected(true)
        }
        isConnected = true
        super.onListenerConnected()
    }

    override fun onListenerDisconnected() {
        scope.launch {
            repository.setListenerConnected(false)
        }

        // Any rebind failure is logged with the device brand and manufacturer instead of escaping
        // the system callback.
        try {
            rebindListener()
        } catch (e: java.lang.Exception) {
            AnalyticsUtils.logException(FirebaseCrashlytics.getInstance(),
                    e,
                    "Exception while try reconnect service"
                            + ", brand: " + Build.BRAND
                            + ", Manufacturer: " + Build.MANUFACTURER)
        }

        super.onListenerDisconnected()
        isConnected = false
    }

    override fun onNotificationPosted(sbn: StatusBarNotification) {
        // The selected package names come from the first item of preferences.observeCount() and
        // are then passed with the notification to dispatchIfSelected.
        CommonUtils.fetchAndUse({ CommonUtils.firstItemOf(preferences.observeCount()) }) { selectedPacks -> dispatchIfSelected(sbn, selectedPacks) }
    }

    private fun dispatchIfSelected(sbn: StatusBarNotification, selectedPacks: Array<String>) {
        // Tagged notifications pass only for packages filterPrefs marks as non-chat, and untagged
        // ones only for the others; for example, a tagged notification from a chat package fails
        // both checks and is dropped.
        if (selectedPacks.contains(sbn.packageName) && (shouldHandleTagged(sbn) || shouldHandleUntagged(sbn))) {
            if (!isAllowedNotification(sbn)) {
                return
            }
            // Each message the handler saves comes back here and is handed to the decider together
            // with its source notification.
            chatCache.onNotificationPosted(sbn) { newSavedMessage -> saveNewMessage(sbn, newSavedMessage) }
        }
    }

    private fun shouldHandleTagged(sbn: StatusBarNotification) = sbn.tag != null && filterPrefs.isNonChatPackage(sbn.packageName)
    private fun shouldHandleUntagged(sbn: StatusBarNotification) = sbn.tag == null && !filterPrefs.isNonChatPackage(sbn.packageName)

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        /* Ask the system to restart the service after it is killed */
        return Service.START_STICKY
    }

    /* Schedules a restart of this service one second after the task is removed */
    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
        val restartServiceIntent = Intent(applicationContext, MyNLS::class.java).also {
            it.setPackage(packageName)
        }
        // FLAG_ONE_SHOT lets the PendingIntent fire only once, and FLAG_IMMUTABLE stops other apps
        // from changing the restart intent.
        val restartServicePendingIntent = PendingIntent.getService(this, 1, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)!!
        applicationContext.getSystemService(Context.ALARM_SERVICE)
        val alarmService = applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // ELAPSED_REALTIME counts time spent asleep but does not wake the device, so the one-shot
        // start fires 1000 ms after this call, or on the next wake if the device is asleep by
        // then.
        alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, restartServicePendingIntent)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Lets Instagram notifications through only when they are non-ongoing messages, and Telegraph
     * notifications only when they are messages with a title. Other packages always pass.
     */
    private fun isAllowedNotification(sbn: StatusBarNotification): Boolean = when {
        ChatApp.matches(sbn.packageName, ChatApp.Instagram) -> !sbn.isOngoing && sbn.notification.category == Notification.CATEGORY_MESSAGE
        ChatApp.matches(sbn.packageName, ChatApp.Telegraph) -> NotificationInfo(sbn).titleOrNull() != null && sbn.notification.category == Notification.CATEGORY_MESSAGE
        else -> true
    }

    private fun findActiveGroupNotifications(newMessage: ChatMessage, sbn: StatusBarNotification) = try {
        // activeNotifications is only usable while the listener is bound; if the call throws, the
        // failure is logged and an empty list means nothing gets cancelled.
        activeNotifications.filter { activeNotification -> newMessage.appPackageName == activeNotification.packageName && sbn.groupKey == activeNotification.groupKey }
    } catch (e: java.lang.Exception) {
        AnalyticsUtils.logException(FirebaseCrashlytics.getInstance(),
                e,
                "While getting active notifications of package: ${newMessage.appPackageName}, is listener connected? $isConnected")
        listOf()
    }

    /* Cancel the active notifications of the message's package that share the posted notification's group */
    private fun cancelOriginalNotifications(sbn: StatusBarNotification, newMessage: ChatMessage) {
        // The group key of the posted notification picks which active notifications are cancelled,
        // and their keys are what cancelNotifications expects.
        val groupKey = sbn.groupKey
        val stringSet = findActiveGroupNotifications(newMessage, sbn)
                .filter { it.packageName == newMessage.appPackageName && groupKey == it.groupKey }
                .map { it.key }
                .toTypedArray()
        try {
            cancelNotifications(stringSet)
        } catch (e: java.lang.Exception) {
            AnalyticsUtils.logException(FirebaseCrashlytics.getInstance(), e, "While cancelling original notification, package: ${newMessage.appPackageName}")
        }
    }

    private fun saveNewMessage(sbn: StatusBarNotification, newSavedMessage: ChatMessage) {
        storeMessage(newSavedMessage, sbn)
    }

    private fun storeMessage(savedMessage: ChatMessage, sbn: StatusBarNotification) {
        // The lambda defers building Koin parameters until the decider is resolved, so the decider
        // receives this message.
        val mapParams = { parametersOf(savedMessage) }
        val decider by lazy<NotificationDecider>(LazyThreadSafetyMode.SYNCHRONIZED) {
            get<NotificationDecider>(parameters = mapParams)
        }
        // Whether and when the original notifications are cancelled depends on when checkAndShow
        // invokes this callback.
        decider.checkAndShow { cancelOriginalNotifications(sbn, savedMessage) }
    }

    private fun toggleComponent() {
        // Disabling and then re-enabling the component with DONT_KILL_APP makes the system drop
        // and re-register the listener without stopping the process.
        packageManager.setComponentEnabledSetting(
                ComponentName(this, MyNLS::class.java),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP)
        packageManager.setComponentEnabledSetting(
                ComponentName(this, MyNLS::class.java),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP)
    }

    private fun rebindListener() {
        toggleComponent()
        // requestRebind only exists from API 24, so older versions rely on the component toggle
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            requestRebind(ComponentName(applicationContext, MyNLS::class.java))
        }
    }

}
