/*
 * A content provider that serves no data and works as a startup hook: the system calls onCreate
 * when it creates the provider, and onCreate runs the SDK setup. On the calling thread it first
 * sets up Firebase, which also registers the key set built by SdkProviderConfigurator and switches
 * performance collection on or off. It then runs SdkInitializer.init and, on Pie and later, sets
 * the WebView data directory suffix. The rest of the setup runs in initSdkAsync on a background
 * task, in a fixed order.
 */
package com.zalrobex.sdk.core.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.webkit.WebView

import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.location.WeplanLocationManager
import com.zalrobex.weplansdk.LaunchReporter
import com.zalrobex.weplansdk.SdkCore
import com.zalrobex.weplansdk.SdkInitializer
import com.zalrobex.weplansdk.SdkMode
import com.zalrobex.weplansdk.SdkRepositories
import com.zalrobex.weplansdk.SdkSettings
import com.zalrobex.weplansdk.StartupReporter
import com.zalrobex.weplansdk.WorkScheduler
import com.google.firebase.FirebaseApp
import com.google.firebase.perf.FirebasePerformance

class SdkProvider: ContentProvider() {

    override fun getType(uri: Uri): String {
        return "sdk"
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return Uri.parse("")
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = -1

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int = -1

    /**
     * When context is null nothing is initialized, but true is still returned, so the platform
     * treats the provider as loaded.
     */
    override fun onCreate(): Boolean {
        context?.let { context ->
            initFirebase(context)
            SdkInitializer.init(context)

            // WebView.setDataDirectorySuffix exists only from API 28 and has to be called before
            // the process creates its first WebView, which is why it runs during provider
            // creation.
            if (OSVersionUtils.isGreaterOrEqualThanPie()) {
                WebView.setDataDirectorySuffix("weplan_sdk")
            }

            // onCreate returns without waiting for this block, so callers must not assume right
            // after startup that the steps below have finished.
            doAsync {
                initSdkAsync(context)
            }
        }
        return true
    }

    /**
     * The steps run one after another on a single background thread. Date utilities are set up
     * before any reporter or repository call runs.
     */
    private fun initSdkAsync(context: Context) {
        WeplanDateUtils.init(context)

        SdkCore.reportCreate(context)

        SdkRepositories.get(context).getStartupRepository().init()

        StartupReporter.reportCreate(context)

        WeplanLocationManager.initDependencies(context)

        LaunchReporter.reportCreate(context)
        // Work is scheduled only from API 24. On older versions this method schedules nothing.
        if (OSVersionUtils.isGreaterOrEqualThanNougat()) {
            WorkScheduler.get(context).schedule()
        }
    }

    private fun initFirebase(context: Context) {
        // Firebase has to be initialized before the FirebasePerformance.getInstance call below,
        // which uses the default app created here from the mode's config.
        FirebaseApp.initializeApp(context, SdkMode.get().getConfig(context))
        context.resources
            .getIdentifier("com.crashlytics.android.build_id", "string", context.packageName)

        // Register the key set with SDK and app details
        registerSettingsListener(context)

        // In Core mode performance collection is off when the settings disable it
        FirebasePerformance.getInstance().isPerformanceCollectionEnabled = when (SdkMode.get()) {
            // A null setting counts as not disabled, so collection stays on: null becomes false,
            // and the negation gives true.
            SdkMode.Core -> !(SdkSettings.get(context).isPerformanceCollectionDisabled() ?: false)
            SdkMode.Extended -> true
        }
    }

    /**
     * The credentials are read once, on the calling thread, and the configurator keeps them.
     * Credentials that change later are not seen by this key set.
     */
    private fun registerSettingsListener(context: Context) {
        val credentials = SdkRepositories.get(context).getCredentialsRepository().getData()
        val configurator = SdkProviderConfigurator(credentials, context)
        SdkRepositories.get(context).getKeySetRepository().setKeySet(configurator)
    }

    private companion object

}
