/*
 * Adapts the Yandex Mobile Ads banner listener to a BannerAdCallback: each of the six events is
 * passed straight on with its argument unchanged, and no state is kept.
 */
package ads3

import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData

class BannerAdEventForwarder(private val callback: BannerAdCallback) :
    BannerAdEventListener {

    override fun onAdClicked() {
        callback.onAdClicked()
    }

    override fun onAdFailedToLoad(error: AdRequestError) {
        callback.onAdFailedToLoad(error)
    }

    override fun onAdLoaded() {
        callback.onAdLoaded()
    }

    /**
     * impressionData may be null and is handed on as is, without a check.
     */
    override fun onImpression(impressionData: ImpressionData?) {
        callback.onImpression(impressionData)
    }

    override fun onLeftApplication() {
        callback.onLeftApplication()
    }

    override fun onReturnedToApplication() {
        callback.onReturnedToApplication()
    }
}
