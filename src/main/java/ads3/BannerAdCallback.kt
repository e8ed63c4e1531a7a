package ads3

import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData

/**
 * The banner events BannerAdEventForwarder relays; only load and failure must be handled.
 */
interface BannerAdCallback {
    fun onAdLoaded()

    fun onAdFailedToLoad(error: AdRequestError)

    fun onAdClicked() {}

    fun onImpression(impressionData: ImpressionData?) {}

    fun onLeftApplication() {}

    fun onReturnedToApplication() {}
}
