/*
 * Registers the notification-listener monitor worker, so WorkManager can build it with its
 * dependencies injected.
 */
package app.di2

import com.taldelia.nobluetick.services.serviceWorkManager.NotificationListenerMonitorWorker
import org.koin.androidx.workmanager.dsl.worker
import org.koin.dsl.module

val workerModule = module {
    worker {
        NotificationListenerMonitorWorker(get(), get())
    }
}
