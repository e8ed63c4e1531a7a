/*
 * Sets up the app process: in the app's own process it creates notification channels, initializes
 * the permission repository, starts Koin with every module, and then runs WorkManager cleanup,
 * data store setup and background maintenance. In the Weplan SDK process none of this runs. Koin
 * must be started before any `inject` delegate here is read, because `initKoin` calls the
 * maintenance methods only after `startKoin`. Those methods hand their work to new IO coroutine
 * scopes, so `onCreate` does not wait for them.
 */
package com.taldelia.nobluetick.base

import analytics.analyticsModule
import android.app.Application
import android.content.Context
import android.provider.Settings
import java.security.MessageDigest
import app.cleanup.AutoDeleteMessages
import app.cleanup.ContactBitmapsMigration
import chat.messages.InvisibleCharsCleaner
import app.di2.appModule
import app.di2.autoStartPermissionManager
import app.di2.buttonStyle
import app.di2.coreModule
import app.di2.dataModule
import app.di2.featureModule
import app.di2.networkModule
import app.di2.preferencesModule
import app.di2.providerModule
import app.di2.repositoryModule
import app.di2.resourcesModule
import app.di2.serviceModule
import app.di2.themeColorPickerViewModel
import app.di2.viewModelModule
import app.di2.viewModelModule2
import app.di2.workerModule
import app.preferences.GeneralDataStore2
import app.setup.MainActivityTracker
import app.setup.NotificationChannelHelper
import app.util.AnalyticsUtils
import app.util.AppUtils
import com.zalrobex.weplansdk.WeplanSdk
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.workmanager.koin.workManagerFactory
import org.koin.core.context.startKoin
import permissions.PermissionRepository
import utils.utilsModule
import androidx.work.WorkManager

abstract class BaseApplication:Application() {

    /**
     * This lazy delegate resolves only on first access, which is `register()` in `initKoin`, after
     * Koin has started.
     */
    val mainActivityTracker: MainActivityTracker by inject()

    companion object {
        /**
         * The id AdMob logs for this device (MD5 of ANDROID_ID, upper case), used to register it
         * as a test device.
         */
        fun getDeviceId(context: Context): String {
            // A missing ANDROID_ID is hashed as empty input instead of throwing.
            val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
            val digest = MessageDigest.getInstance("MD5").digest(androidId.toByteArray())
            // Each of the 16 digest bytes becomes two upper-case hex digits, giving 32 characters.
            return digest.joinToString("") { "%02X".format(it) }
        }
    }

    fun startAutoDelete() {
        // This local delegate resolves at the next line, so this method needs Koin to be running.
        val autoDelete: AutoDeleteMessages by inject()
        autoDelete.runAutoDelete(CoroutineScope(Dispatchers.IO))
    }

    fun startInvisibleCharsCleanup() {
        val invisibleCharsCleaner: InvisibleCharsCleaner by inject()
        // On a low-memory device the cleanup is skipped for this launch.
        if (!AppUtils.isLowMemory(this)) {
            CoroutineScope(Dispatchers.IO).launch {
                invisibleCharsCleaner.cleanInvisibleChars()
            }
        }
    }

    
    fun startBitmapsMigration() {
        val bitmapsMigration: ContactBitmapsMigration by inject()
        bitmapsMigration.migrateBitmaps(CoroutineScope(Dispatchers.IO))
    }

    fun initKoin() {
        FirebaseCrashlytics.getInstance().log("start initialize koin")
        // Every `inject` in this class depends on this call having completed.
        startKoin {
            androidContext(this@BaseApplication)
            workManagerFactory()
            modules(
                coreModule,
                buttonStyle,
                networkModule,
                appModule,
                viewModelModule2,
                resourcesModule,
                autoStartPermissionManager,
                providerModule,
                themeColorPickerViewModel,
                viewModelModule,
                repositoryModule,
                serviceModule,
                workerModule,
                preferencesModule,
                featureModule,
                dataModule,
                analyticsModule,
                utilsModule
            )
        }
        // A failure here is logged to Crashlytics and initialization carries on. `scheduleWorkers`
        // catches its own errors, so `initDataStore` is normally reached.
        try {
            scheduleWorkers()
            initDataStore()
        } catch (e: Exception) {
            AnalyticsUtils.logException(FirebaseCrashlytics.getInstance(), e, "while scheduling worker")
        }
        // An exception in any step skips the remaining steps and is ignored. Errors thrown later
        // inside launched coroutines are not caught here.
        try {
            mainActivityTracker.register()
            startInvisibleCharsCleanup()
            startAutoDelete()
            startBitmapsMigration()
        } catch (e: Exception) {
        }
    }

    /**
     * Cancels the listener monitor work both by tag and by unique name, then prunes finished work
     * records. Each call has its own try, so one failure does not stop the others.
     */
    fun scheduleWorkers(){
        try {
            WorkManager.getInstance(
                    applicationContext
            ).cancelAllWorkByTag("notification_listener_monitor_worker")
        } catch (e: Exception) {
        }
        try {
            WorkManager.getInstance(applicationContext
            ).cancelUniqueWork("notification_listener_monitor_worker")
        } catch (e: Exception) {
        }
        try {
            WorkManager.getInstance(applicationContext).pruneWork()
        } catch (e: Exception) {
        }
    }

    fun initDataStore(){
        // The data store is resolved and initialized on an IO thread, so callers must not assume
        // it is ready when `initKoin` returns.
        CoroutineScope(Dispatchers.IO).launch {
            val dataStore: GeneralDataStore2 by inject()
            dataStore.initialize()
        }
    }

    override fun onCreate() {
        super.onCreate()
        // In the SDK process Koin is never started, so any injected member would fail there.
        val isSdk = WeplanSdk.isSdkProcess(this)

        if (!isSdk) {

            FirebaseCrashlytics.getInstance().log("initialize in app class")
            NotificationChannelHelper(this).createChannels()
            PermissionRepository.initialize(this) // init the permissions repository

            initKoin()

        }
    }
}
