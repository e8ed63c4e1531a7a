/*
 * Builds an inline banner sized to the screen width, starts its load, and hands the view to
 * onLoaded once the ad arrives. The callback object is wrapped in BannerAdEventForwarder before it
 * is set as the view's listener, and a failed load calls nothing.
 */
package ui

import ads2.AdUnitIds
import ads3.BannerAdCallback
import ads3.BannerAdEventForwarder
import android.content.Context
import app.util.AppUtils
import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import kotlin.math.roundToInt

/**
 * Yandex Mobile Ads — баннерная реклама
 */
class BannerAdHelper(private val context: Context) {

    fun loadBannerAd(onLoaded: (BannerAdView) -> Unit) {
        BannerAdView(context).apply {
            setAdSize(computeAdSize())

            setAdUnitId(AdUnitIds.bannerAdUnitId())

            setBannerAdEventListener(object : BannerAdCallback {
                override fun onAdLoaded() {
                    // this@apply is the BannerAdView being configured, not the callback object.
                    onLoaded(this@apply)
                }

                // Errors are dropped, so the caller never receives a view when loading fails.
                override fun onAdFailedToLoad(error: AdRequestError) {}
            }.let { BannerAdEventForwarder(it) })

            loadAd(AdRequest.Builder().build())
        }
    }

    /**
     * Ширина — по ширине экрана, высота — 90 на планшете и 50 на телефоне
     */
    private fun computeAdSize(): BannerAdSize {
        val isTablet = AppUtils.isTablet(context)
        val heightDp = if (isTablet) {
            90
        } else {
            50
        }

        val screenWidthPx = AppUtils.getScreenWidth(context)
        // When getScreenWidth reports 0, the display metrics width is used instead; for example,
        // 1080 px at density 2.75 gives 392.7, which rounds to 393 dp.
        val screenWidthDp = ((if (screenWidthPx == 0) context.resources.displayMetrics.widthPixels else screenWidthPx) / context.resources.displayMetrics.density).roundToInt()

        return BannerAdSize.inlineSize(context, screenWidthDp, heightDp)
    }
}
