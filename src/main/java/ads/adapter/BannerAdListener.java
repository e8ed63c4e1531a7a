/*
 * Relays banner events from Google Mobile Ads one to one to a Unity banner listener wrapper,
 * through a single AdListener that BannerAdLoader attaches to its AdView. Each override calls the
 * base method first and then the matching wrapper method. On a load failure, the loader detaches
 * the view before the wrapper is told.
 */
package ads.adapter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.unity3d.scar.adapter.common.IScarBannerAdListenerWrapper;

/**
 * Forwards banner events to unityListener. The stored IScarLoadListener is never called from here.
 */
public class BannerAdListener extends AdLoadListenerHolder {
    public final IScarBannerAdListenerWrapper unityListener;
    public final BannerAdLoader bannerLoader;

    public BannerAdListener(IScarBannerAdListenerWrapper unityListener, BannerAdLoader bannerLoader) {
        this.unityListener = unityListener;
        this.bannerLoader = bannerLoader;
    }

    /**
     * Built once per listener, so every load by the owning loader reuses this same AdListener
     * instance.
     */
    public final AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            unityListener.onAdClosed();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            // A failed banner is taken off the screen
            bannerLoader.removeAdView();
            // Sends the error's numeric code and its short message, while the interstitial and
            // rewarded listeners send the error's toString().
            unityListener.onAdFailedToLoad(loadAdError.getCode(), loadAdError.getMessage());
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            unityListener.onAdImpression();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            unityListener.onAdLoaded();
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            unityListener.onAdOpened();
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            unityListener.onAdClicked();
        }
    };

    public AdListener getAdListener() {
        return adListener;
    }
}
