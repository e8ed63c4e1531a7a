/*
 * Shows an AdMob native ad in Compose by hosting a NativeAdView through AndroidView at full width.
 */
package app.ads

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * AdMob native ads in lists: the ad is bound to a NativeAdView.
 */
object AdMobNativeComposables {
    @Composable
    fun showAdMobNativeAd(nativeAd: NativeAd, modifier: Modifier = Modifier) {
        // factory creates the view once; update runs after it and again on recomposition,
        // rebinding the given nativeAd to that view.
        AndroidView(
            factory = { context -> NativeAdView(context) },
            modifier = modifier.fillMaxWidth(),
            update = { adView -> adView.setNativeAd(nativeAd) }
        )
    }
}
