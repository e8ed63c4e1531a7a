// Stand-in for Yandex Mobile Ads (com.yandex.android:mobileads), not served on Maven Central. No network,
// no real ad: a load succeeds with a placeholder and a show reports shown, impression and dismissed at
// once, so the app's own ad code runs.
package com.yandex.mobile.ads.common;

import android.content.Context;

public final class MobileAds {
    private static boolean debugErrorIndicator;

    private MobileAds() {}

    /** Nothing to start here: reports completion at once. */
    public static void initialize(Context context, InitializationListener listener) {
        if (listener != null) listener.onInitializationCompleted();
    }

    public static void enableDebugErrorIndicator(boolean enabled) {
        debugErrorIndicator = enabled;
    }

    /** The version of the SDK this stands in for. */
    public static String getLibraryVersion() {
        return "7.16.0";
    }
}
