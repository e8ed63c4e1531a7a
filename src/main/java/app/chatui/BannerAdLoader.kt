/*
 * Builds a standard-size AdMob banner for an ad unit and passes the view to a callback only once
 * an ad has loaded.
 */
package app.chatui

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

/** Loads one AdMob banner and hands the view on once it has loaded. */
class BannerAdLoader(private val context: Context) {

    /**
     * Each call creates a new AdView.
     */
    fun loadBanner(adUnitId: String, onAdLoaded: (AdView) -> Unit) {
        val adView = AdView(context)
        adView.setAdSize(AdSize.BANNER)
        adView.setAdUnitId(adUnitId)
        // Only success is handled, so the callback never runs when a load fails.
        adView.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                onAdLoaded.invoke(adView)
            }
        })
        adView.loadAd(AdRequest.Builder().build())
    }
}
