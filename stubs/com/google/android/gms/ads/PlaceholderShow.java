// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads); its public API is not served
// on Maven Central. No network, no real ad: a load succeeds with a placeholder and a show reports
// shown, impression and dismissed at once, so the app's own ad code runs.
package com.google.android.gms.ads;

/** Stand-in helper (not in the SDK): what a shown-and-closed placeholder reports, in the SDK's order. */
public final class PlaceholderShow {
    private PlaceholderShow() {}

    public static void run(FullScreenContentCallback callback, Runnable whileShown) {
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
        if (whileShown != null) whileShown.run();
        if (callback != null) callback.onAdDismissedFullScreenContent();
    }
}
