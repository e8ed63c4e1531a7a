/*
 * Keeps one app-open ad at a time in singleton state and shows it on request. showAd returns early
 * while an ad is on screen. If no fresh ad is held, it starts a load and returns without showing,
 * so the ad appears on a later showAd call. When a show ends by dismissal or failure,
 * AppOpenShowCallback clears the held ad, starts the next load and resets the showing flag, so the
 * next ad is loading before it is asked for.
 */
package ads2

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import host.HostActivity
import app.chatui.MainThreadChecker
import java.util.Date

object AppOpenAdManager {

    /**
     * Written by AppOpenLoadCallback on success and cleared by AppOpenShowCallback; null means
     * there is nothing to show.
     */
    private var loadedAd: AppOpenAd? = null
    /**
     * Set here and in the load callback, but read only by the log message in showAd, so it does
     * not stop a second load from starting.
     */
    private var isLoading = false
    private var isShowingAd = false
    private var loadTime: Long = 0

    /**
     * Four hours in milliseconds: 1 × 3600 × 4 × 1000 = 14,400,000. An ad loaded at time T stays
     * fresh until T + 14,400,000 ms.
     */
    fun isFresh() = Date().time - loadTime < (1L * 3600L * 4L * 1000L)
    fun isAdAvailable() = loadedAd != null && isFresh()

    private fun loadAd(context: Context, onLoadFailed: () -> Unit) {
        log { "load ad called, is main thread? ${MainThreadChecker.isMainThread()}" }
        isLoading = true
        val adRequest = AdRequest.Builder().build()
        AppOpenAd.load(context, "YOUR_APP_OPEN_AD_UNIT_ID", adRequest, AppOpenLoadCallback(onLoadFailed))
    }

    // Messages are discarded; the lambda is never evaluated.
    private fun log(msg: () -> String) {
    }

    fun updateShowingState(isShowing: Boolean) {
        isShowingAd = isShowing
    }

    class AppOpenLoadCallback(
        private val onLoadFailed: () -> Unit
    ) : AppOpenAd.AppOpenAdLoadCallback() {
        override fun onAdLoaded(loadedAd: AppOpenAd) {
            AppOpenAdManager.loadedAd = loadedAd
            isLoading = false
            loadTime = Date().time
            log { "ad loaded" }
        }

        override fun onAdFailedToLoad(error: LoadAdError) {
            log { "ad failed to load with error: $error" }
            isLoading = false
            onLoadFailed()
        }
    }

    fun showAd(
        activity: Activity,
        from: String,
        onAdDismissed: (() -> Unit)? = null,
        onFailedToLoad: () -> Unit = { },
    ) {
        log { "is showing: $isShowingAd, is available: ${isAdAvailable()}, is loading: $isLoading" }
        if (isShowingAd) {
            return
        }

        if (!isAdAvailable()) {

            loadAd(activity, onFailedToLoad)
            return
        }

        // The callback is attached before show so that the showed, dismissed and failed events
        // reach it.
        loadedAd?.setFullScreenContentCallback(AppOpenShowCallback(onAdDismissed, activity, onFailedToLoad, from))
        loadedAd?.show(activity)
    }


    class AppOpenShowCallback(
        private val onAdDismissed: (() -> Unit)?,
        private val activity: Activity,
        private val onLoadFailed: () -> Unit,
        private val from: String
    ) : FullScreenContentCallback() {

        /**
         * Blocks showAd until onAdDismissedFullScreenContent() or a failed show resets the state.
         */
        override fun onAdShowedFullScreenContent() {
            log { "ad showed" }
            updateShowingState(true)
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            log {
                val isMainActivity = activity is HostActivity
                val isMainThread = MainThreadChecker.isMainThread()
                "ad failed to SHOW with error: $adError, FROM: $from current activity is main? $isMainActivity is main thread? $isMainThread"
            }
            // getMyMemoryState fills this object in place; its importance decides isInForeground,
            // which is only logged.
            val activityManager = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(activityManager)
            val isInForeground = (activityManager.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    || activityManager.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE)
            log { "is on foreground -----> $isInForeground" }

            // Clearing the ad, starting a reload and resetting isShowingAd lets showAd act on the
            // next request.
            loadedAd = null
            loadAd(activity, onLoadFailed)
            updateShowingState(false)
            onAdDismissed?.invoke()
        }

        override fun onAdDismissedFullScreenContent() {
            loadedAd = null
            log { "ad dismissed" }
            loadAd(activity, onLoadFailed)
            updateShowingState(false)
            onAdDismissed?.invoke()
        }

        /**
         * onAdDismissed also runs on a click, so it can run twice for one show: once here and once
         * on dismissal.
         */
        override fun onAdClicked() {
            super.onAdClicked()
            onAdDismissed?.invoke()
        }
    }
}
