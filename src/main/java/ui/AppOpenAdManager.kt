/*
 * Keeps at most one preloaded app open ad in a process-wide singleton and shows it on request.
 * showAd shows the stored ad with an EventListener tied to the activity. When nothing is stored,
 * showAd starts a load and returns, so only a later call can show that ad. LoadListener fills the
 * slot on success, and EventListener empties it on dismissal or on failure to show; dismissal also
 * starts loading the next ad.
 */
package ui

import android.content.Context
import com.taldelia.nobluetick.activities.ComposeMainActivity
import com.yandex.mobile.ads.appopenad.AppOpenAd
import com.yandex.mobile.ads.appopenad.AppOpenAdEventListener
import com.yandex.mobile.ads.appopenad.AppOpenAdLoadListener
import com.yandex.mobile.ads.appopenad.AppOpenAdLoader
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import ads2.AdUnitIds

/**
 * App Open Ads: [showAd] shows a loaded ad or starts loading one; after dismissal the next ad is loaded.
 */
object AppOpenAdManager {

    private var appOpenAd: AppOpenAd? = null

    private class LoadListener : AppOpenAdLoadListener {
        override fun onAdLoaded(appOpenAd: AppOpenAd) {
            AppOpenAdManager.appOpenAd = appOpenAd
        }

        /**
         * A failed load leaves the slot null, so the next showAd call starts another load.
         */
        override fun onAdFailedToLoad(adRequestError: AdRequestError) {}
    }

    private fun clearAd() {
        // The event listener holds the activity, so it is detached before the ad reference is
        // dropped.
        appOpenAd?.setAdEventListener(null)
        appOpenAd = null
    }

    private fun loadAd(context: Context) {
        val loader = AppOpenAdLoader(context)
        val config = AdRequestConfiguration.Builder(AdUnitIds.appOpenAdUnitId()).build()
        loader.setAdLoadListener(LoadListener())
        loader.loadAd(config)
    }

    private class EventListener(private val activity: ComposeMainActivity) : AppOpenAdEventListener {
        override fun onAdImpression(impressionData: ImpressionData?) {}

        override fun onAdShown() {}

        override fun onAdDismissed() {
            AppOpenAdManager.clearAd()
            // Preloading here means the ad is usually ready by the next showAd call.
            AppOpenAdManager.loadAd(activity)
        }

        override fun onAdFailedToShow(adError: AdError) {
            AppOpenAdManager.clearAd()
        }

        override fun onAdClicked() {}
    }

    fun showAd(activity: ComposeMainActivity) {
        val ad = appOpenAd
        if (ad == null) {
            AppOpenAdManager.loadAd(activity)
            return
        }

        ad.setAdEventListener(EventListener(activity))
        ad.show(activity)
    }
}
