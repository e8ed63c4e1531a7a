// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads); its public API is not served
// on Maven Central. No network, no real ad: a load succeeds with a placeholder and a show reports
// shown, impression and dismissed at once, so the app's own ad code runs.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A plain empty view; loadAd reports a loaded banner to the listener. */
public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) { this.adSize = adSize; }

    public AdSize getAdSize() { return adSize; }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public String getAdUnitId() { return adUnitId; }

    public void setAdListener(AdListener adListener) { this.adListener = adListener; }

    public AdListener getAdListener() { return adListener; }

    public void loadAd(AdRequest adRequest) {
        if (adListener != null) adListener.onAdLoaded();
    }

    public void destroy() {}
}
