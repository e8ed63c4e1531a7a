// Stand-in for Yandex Mobile Ads (com.yandex.android:mobileads), not served on Maven Central. No network,
// no real ad: a load succeeds with a placeholder and a show reports shown, impression and dismissed at
// once, so the app's own ad code runs.
package com.yandex.mobile.ads.appopenad;

import android.app.Activity;

/** A placeholder full-screen ad: show reports shown, impression and dismissed at once. */
public class AppOpenAd {
    private AppOpenAdEventListener listener;

    AppOpenAd() {}

    public void setAdEventListener(AppOpenAdEventListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        AppOpenAdEventListener l = listener;
        if (l == null) return;
        l.onAdShown();
        l.onAdImpression(null);
        l.onAdDismissed();
    }
}
