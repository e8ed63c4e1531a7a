// Stand-in for Yandex Mobile Ads (com.yandex.android:mobileads), not served on Maven Central. No network,
// no real ad: a load succeeds with a placeholder and a show reports shown, impression and dismissed at
// once, so the app's own ad code runs.
package com.yandex.mobile.ads.common;

public class AdError {
    private final String description;

    public AdError(String description) {
        this.description = description;
    }

    public String getDescription() { return description; }
}
