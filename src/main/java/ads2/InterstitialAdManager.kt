/*
 * Wraps the interstitial load and show calls, turning their callbacks into plain lambdas. Unlike
 * the app-open manager, it keeps no state. loadAd hands the InterstitialAd to onLoaded, and the
 * caller must keep it and pass it back to show.
 */
package ads2

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

object InterstitialAdManager {

    /**
     * The constructor takes the failure lambda first, then the success lambda; loadAd passes its
     * arguments in that order.
     */
    class InterstitialLoadCallback(
        private val onAdLoadFailed: (LoadAdError) -> Unit,
        private val onAdLoaded: (InterstitialAd) -> Unit
    ) : InterstitialAdLoadCallback() {
        override fun onAdLoaded(ad: InterstitialAd) {
            super.onAdLoaded(ad)
            // invoke: a plain onAdLoaded(ad) here would call this override again, not the lambda.
            onAdLoaded.invoke(ad)
        }

        override fun onAdFailedToLoad(p0: LoadAdError) {
            super.onAdFailedToLoad(p0)
            log { "ad failed to load with $p0" }
            // The LoadAdError is passed straight to the caller so it can inspect the failure.
            onAdLoadFailed(p0)
        }
    }

    // Messages are discarded; the lambda is never evaluated.
    private fun log(msg: () -> String) {
    }

    /**
     * onImpression runs from onAdDismissedFullScreenContent(), onAdClicked() and a failed show, so it may be called twice for one show.
     */
    class InterstitialShowCallback(
        private val onImpression: () -> Unit
    ) : FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent()
            onImpression()
        }

        override fun onAdClicked() {
            super.onAdClicked()
            onImpression()
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            super.onAdFailedToShowFullScreenContent(adError)
            // A failed show also calls onImpression, so the caller's follow-up runs whether or not
            // the ad appeared.
            onImpression()
        }
    }

    fun loadAd(
        context: Context,
        onLoaded: (InterstitialAd) -> Unit,
        onFailed: (LoadAdError) -> Unit = { }
    ) {
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(context, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest, InterstitialLoadCallback(onFailed, onLoaded))
    }

    fun show(
        interstitialAd: InterstitialAd,
        activity: Activity,
        onImpression: () -> Unit
    ) {
        // The callback is set before show so that dismissal, click and failed-show events reach
        // onImpression.
        interstitialAd.setFullScreenContentCallback(InterstitialShowCallback(onImpression))
        interstitialAd.show(activity)
    }

}
