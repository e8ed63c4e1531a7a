package com.taldelia.nobluetick.services.serviceWorkManager

import android.content.ComponentName
import android.content.Context
import android.service.notification.NotificationListenerService
import androidx.core.app.NotificationManagerCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.taldelia.nobluetick.core.shared.data.dataSource.GeneralDataStore
import com.taldelia.nobluetick.services.MyNLS
import kotlinx.coroutines.flow.first

/**
 * Watches the notification listener: when the user has granted notification access but MyNLS
 * last reported itself disconnected, asks the system to bind it again. Work of this name
 * ("notification_listener_monitor_worker") is cancelled and pruned by BaseApplication at start.
 */
class NotificationListenerMonitorWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val context = applicationContext
        val accessGranted = context.packageName in NotificationManagerCompat.getEnabledListenerPackages(context)
        val connected = GeneralDataStore(context).notificationAccessFlow().first()
        if (accessGranted && !connected) {
            NotificationListenerService.requestRebind(ComponentName(context, MyNLS::class.java))
        }
        return Result.success()
    }
}
