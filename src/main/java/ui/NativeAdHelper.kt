/*
 * Loads one native ad and routes the outcome through NativeLoadListener to the callback that
 * matches it. The failure callback is optional and does nothing by default.
 */
package ui

import ads2.AdUnitIds
import android.content.Context
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.nativeads.NativeAd
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener
import com.yandex.mobile.ads.nativeads.NativeAdLoader
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration

/**
 * Yandex Mobile Ads — нативная реклама
 */
class NativeAdHelper(private val context: Context) {


    fun loadNativeAd(
        onLoaded: (NativeAd) -> Unit,
        onFailedToLoad: (AdRequestError) -> Unit = { }
    ) {
        // Each call gets its own loader and listener, so callbacks from separate calls do not mix.
        val loader = NativeAdLoader(context)
        loader.setNativeAdLoadListener(NativeLoadListener(onFailedToLoad, onLoaded))
        loader.loadAd(NativeAdRequestConfiguration.Builder(AdUnitIds.nativeAdUnitId()).build())
    }

    /**
     * The constructor takes the failure callback first, the reverse of loadNativeAd's parameter
     * order, so the arguments must be passed in this order.
     */
    private class NativeLoadListener(
        private val onFailedToLoad: (AdRequestError) -> Unit,
        private val onLoaded: (NativeAd) -> Unit
    ) : NativeAdLoadListener {
        override fun onAdLoaded(nativeAd: NativeAd) {
            onLoaded(nativeAd)
        }
        override fun onAdFailedToLoad(error: AdRequestError) {
            onFailedToLoad(error)
        }
    }
}
