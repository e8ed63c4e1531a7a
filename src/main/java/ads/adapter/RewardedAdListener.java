/*
 * Bridges rewarded-ad events from Google Mobile Ads to a Unity rewarded listener wrapper.
 * RewardedAdLoader passes the load callback to RewardedAd.load. On success, the callback attaches
 * the full-screen callback to the ad, stores the ad in the loader, and notifies the wrapper and
 * any IScarLoadListener. At show time the loader hands the reward listener to RewardedAd.show, so
 * a reward earned during playback becomes onUserEarnedReward on the wrapper. The full-screen
 * callback reports open, impression, click, close and show failures.
 */
package ads.adapter;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import com.unity3d.scar.adapter.common.IScarRewardedAdListenerWrapper;

public class RewardedAdListener extends AdLoadListenerHolder {
    public final IScarRewardedAdListenerWrapper unityListener;
    public final RewardedAdLoader loader;

    public RewardedAdListener(IScarRewardedAdListenerWrapper unityListener, RewardedAdLoader loader) {
        this.unityListener = unityListener;
        this.loader = loader;
    }

    public final RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            // Only the wrapper is told of the failure; the stored IScarLoadListener is notified on
            // success alone.
            unityListener.onAdFailedToLoad(
                loadAdError.getCode(),
                loadAdError.toString()
            );
        }

        @Override
        public void onAdLoaded(RewardedAd rewardedAd) {
            super.onAdLoaded(rewardedAd);
            unityListener.onAdLoaded();
            // Set before setLoadedAd lets show reach the ad, so every show event of that ad goes
            // to the wrapper.
            rewardedAd.setFullScreenContentCallback(fullScreenCallback);
            loader.setLoadedAd(rewardedAd);
            // Runs after the wrapper's onAdLoaded, so the wrapper always hears of the load first.
            if (callback != null) callback.onAdLoaded();
        }
    };

    public final OnUserEarnedRewardListener rewardListener = new OnUserEarnedRewardListener() {
        // The RewardItem's type and amount are dropped; the wrapper learns only that a reward was
        // earned.
        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {
            unityListener.onUserEarnedReward();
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

    public RewardedAdLoadCallback getLoadCallback() {
        return loadCallback;
    }

    /**
     * RewardedAdLoader.show uses this, and the same instance serves every show.
     */
    public OnUserEarnedRewardListener getRewardListener() {
        return rewardListener;
    }
}
