package nativeads

import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Loads one AdMob native ad and hands it on once it has loaded.
 */
object NativeAdMobLoader {
    fun loadAd(context: Context, adUnitId: String, onAdLoaded: (NativeAd) -> Unit) {
        AdLoader.Builder(context, adUnitId)
            .forNativeAd { nativeAd -> onAdLoaded(nativeAd) }
            .build()
            .loadAd(AdRequest.Builder().build())
    }
}
