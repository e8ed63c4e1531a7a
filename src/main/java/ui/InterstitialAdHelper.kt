/*
 * Loads one interstitial ad and passes it to onloaded, leaving the caller to show it. Each call
 * creates a new loader, built from the application context rather than the context given to the
 * helper.
 */
package ui

import ads2.AdUnitIds
import android.content.Context
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader

/**
 * Yandex Mobile Ads — полноэкранная реклама (нативная загрузка через InterstitialAdLoader)
 */
class InterstitialAdHelper(private val context: Context) {

    fun loadInterstitialAd(onloaded: (InterstitialAd) -> Unit) {
        val appContext = context.applicationContext
        val loader = InterstitialAdLoader(appContext)
        loader.setAdLoadListener(object : InterstitialAdLoadListener {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                onloaded(interstitialAd)
            }
            // Load errors are ignored, so onloaded is simply never called when loading fails.
            override fun onAdFailedToLoad(error: AdRequestError) {
            }
        })
        loader.loadAd(AdRequestConfiguration.Builder(AdUnitIds.interstitialAdUnitId()).build())
    }

}
