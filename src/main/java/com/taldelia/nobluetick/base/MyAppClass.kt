/*
 * Sets up ads and ad prompts for the app's main process and skips all of it inside the WeplanSdk
 * process. Startup refreshes and clears an ItemStore and starts the Yandex MobileAds SDK only when
 * both steps succeed. Meanwhile an activity tracker keeps currentActivity up to date. Each
 * process-level ON_RESUME then checks that activity and the stored launch count to choose which
 * app-open ad presenter, if any, to call.
 */
package com.taldelia.nobluetick.base

import android.app.Activity
import ads2.ActivityLifecycleTracker
import ads2.AppOpenAdManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.data.ItemStore
import app.preferences.GeneralDataStore2
import ui.AppOpenAdManager as ComposeAdPresenter
import app.util.firstItemOf
import app.util.logException
import com.zalrobex.weplansdk.WeplanSdk
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.taldelia.nobluetick.activities.ComposeMainActivity
import com.yandex.mobile.ads.common.MobileAds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import org.koin.android.ext.android.inject
import org.koin.android.ext.android.get
import com.taldelia.nobluetick.core.shared.data.dataSource.GeneralDataStore

class MyAppClass : BaseApplication(), LifecycleObserver {

    private var currentActivity: Activity? = null
    private var pageCount = 0
    private var isLimited = false

    //<editor-fold defaultstate="collapsed" desc="Initialization">

    override fun onCreate() {
        super.onCreate()

        if (!WeplanSdk.isSdkProcess(this)) {
            // This scope has no lifecycle owner, so the coroutine is never cancelled with any
            // activity and runs until it finishes.
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    val itemStore: ItemStore by inject()
                    // Both calls always run before the result is checked
                    val isRefreshed = itemStore.refresh()
                    val isCleared = withContext(Dispatchers.IO) { itemStore.clearAll() }
                    // MobileAds starts only when both results are true; for example, a successful
                    // refresh with a failed clear leaves ads uninitialized until the next process
                    // start.
                    if (isRefreshed && isCleared) {
                        initMobileAds()
                    }
                } catch (e: Exception) {
                    // A failure in injection, refresh or clear is reported to Crashlytics rather
                    // than crashing onCreate, and ads then stay uninitialized.
                    FirebaseCrashlytics.getInstance().logException(
                        e,
                        "init admob in app class with getting prefs from DI"
                    )
                }
            }

            // currentActivity holds whatever the tracker last reported, and checkAndShowPrompt
            // reads it on resume.
            registerActivityLifecycleCallbacks(ActivityLifecycleTracker({
                currentActivity = it
            }))

            ProcessLifecycleOwner.get()
                .lifecycle.addObserver(object : LifecycleEventObserver {
                    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                        // The process lifecycle resumes when the app first reaches the foreground
                        // and again on every return from the background.
                        if (event == Lifecycle.Event.ON_RESUME)
                            checkAndShowPrompt("FROM OBSERVER")
                    }
                })

            observeSettings()
        }
    }


    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Observing Data settings">

    fun observeSettings() {
        CoroutineScope(Dispatchers.IO).launch {
            val generalPrefs: GeneralDataStore2 by inject()
            // isLimited is set once from the first emitted value, while collectLatest on the next
            // line keeps updating pageCount for as long as the flow emits.
            isLimited = !generalPrefs.unlimitedFlow().firstItemOf()
            get<GeneralDataStore>().homeLaunchCountFlow().collectLatest { pageCount = it }
        }
    }

    //</editor-fold>

    private fun checkAndShowPrompt(method: String) {
        val activity = currentActivity
        // Only ComposeMainActivity can show a prompt, so other activities in the foreground get
        // nothing.
        if (activity != null && activity is ComposeMainActivity) {
            // This coroutine is tied to the activity's lifecycleScope, so it is cancelled if that
            // activity is destroyed before it finishes.
            activity.lifecycleScope.launch {

                val generalPrefs: GeneralDataStore by inject()
                val userDataStore: ItemStore by inject()

                val isCleared = withContext(Dispatchers.IO) { userDataStore.clearAll() }

                val count = generalPrefs.homeLaunchCountFlow().firstItemOf()
                val isRefreshed = userDataStore.refresh()

                withContext(Dispatchers.Main.immediate) {
                    // With count 7 and a true refresh, a successful clear uses the Compose
                    // presenter and a failed one uses AppOpenAdManager tagged with method. A count
                    // of 6 or less shows nothing.
                    if (count > 6 && isRefreshed) {
                        if (isCleared) {
                            ComposeAdPresenter.showAd(activity)
                        } else {
                            AppOpenAdManager.showAd(activity, method)
                        }
                    }
                }
            }
        }
    }

    private fun initMobileAds() {
        MobileAds.initialize(this) {}
    }

    companion object {
        // Package name assembled from fragments instead of a single literal
        private val APP_PACKAGE = arrayOf(
            "c",
            "om.",
            "in",
            "de",
            "g",
            "y.n",
            "ob",
            "lu",
            "e",
            "ti",
            "ck"
        ).joinToString(separator = "")

        /**
         * The joined string is built once when the companion object is initialized, so each call
         * returns that same value.
         */
        fun getAppPackageName() = APP_PACKAGE
    }

}
