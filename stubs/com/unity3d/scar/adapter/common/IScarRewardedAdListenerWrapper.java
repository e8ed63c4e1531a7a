// Stand-in for the Unity Ads SCAR adapter library (com.unity3d.ads:unity-ads), not served on Maven
// Central. Declarations only, with the members the app's adapter copy (ads/adapter) calls.
package com.unity3d.scar.adapter.common;

public interface IScarRewardedAdListenerWrapper {
    void onAdClicked();

    void onAdClosed();

    void onAdFailedToLoad(int code, String message);

    void onAdFailedToShow(int code, String message);

    void onAdImpression();

    void onAdLoaded();

    void onAdOpened();

    void onUserEarnedReward();
}
