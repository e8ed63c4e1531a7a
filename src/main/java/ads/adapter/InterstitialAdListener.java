/*
 * Bridges interstitial events from Google Mobile Ads to a Unity interstitial listener wrapper.
 * InterstitialAdLoader2 passes the load callback to InterstitialAd.load. When an ad arrives, the
 * callback attaches the full-screen callback to that ad and stores the ad in the loader. The later
 * show call then finds the ad, and the show-time events (open, impression, click, close, show
 * failure) reach the same wrapper. The IScarLoadListener from the holder is told only of
 * successful loads.
 */
package ads.adapter;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.unity3d.scar.adapter.common.IScarInterstitialAdListenerWrapper;

public class InterstitialAdListener extends AdLoadListenerHolder {
    public final IScarInterstitialAdListenerWrapper unityListener;
    /**
     * Receives the loaded ad; the loader passes itself in from its constructor.
     */
    public final InterstitialAdLoader2 loader;

    public InterstitialAdListener(IScarInterstitialAdListenerWrapper unityListener, InterstitialAdLoader2 loader) {
        this.unityListener = unityListener;
        this.loader = loader;
    }

    public final InterstitialAdLoadCallback loadCallback = new InterstitialAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            // Only the wrapper learns of the failure, and it gets toString() rather than
            // getMessage(), so the text carries the error's full description.
            unityListener.onAdFailedToLoad(
                loadAdError.getCode(),
                loadAdError.toString()
            );
        }

        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            super.onAdLoaded(interstitialAd);
            unityListener.onAdLoaded();
            // Attached before the ad is stored, so once show can reach the ad, its show events
            // already go to the wrapper.
            interstitialAd.setFullScreenContentCallback(fullScreenCallback);
            loader.setLoadedAd(interstitialAd);
            // The wrapper hears of the load before the optional IScarLoadListener does.
            if (callback != null) callback.onAdLoaded();
        }
    };

    public final FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
        @Override
        public void onAdClicked() {
            super.onAdClicked();
            unityListener.onAdClicked();
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            // Unity gets a dismissal as a close event.
            unityListener.onAdClosed();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            unityListener.onAdFailedToShow(
                adError.getCode(),
                adError.toString()
            );
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            unityListener.onAdImpression();
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            unityListener.onAdOpened();
        }
    };

    public InterstitialAdLoadCallback getLoadCallback() {
        return loadCallback;
    }
}
