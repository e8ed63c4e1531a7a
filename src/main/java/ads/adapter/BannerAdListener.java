package ads.adapter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.unity3d.scar.adapter.common.g_2;

/**
 * Forwards banner events to unityListener. The stored AdLoadCallback is never called from here.
 */
public class BannerAdListener extends AdLoadListenerHolder {
    public final g_2 unityListener;
    public final BannerAdLoader bannerLoader;

    public BannerAdListener(g_2 unityListener, BannerAdLoader bannerLoader) {
        this.unityListener = unityListener;
        this.bannerLoader = bannerLoader;
    }

    /**
     * Built before the constructor body runs. The fields it reads are only used once an event
     * fires, and by then they are set.
     */
    public final AdListener adListener = new AdListener() {
        @Override
        public void e() {
            super.e();
            unityListener.onAdClosed();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            // A failed banner is taken off the screen
            bannerLoader.removeAdView();
            unityListener.onAdFailedToLoad(loadAdError.a(), loadAdError.c());
        }

        @Override
        public void g() {
            super.g();
            unityListener.onAdImpression();
        }

        @Override
        public void i() {
            super.i();
            unityListener.onAdLoaded();
        }

        @Override
        public void j() {
            super.j();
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
