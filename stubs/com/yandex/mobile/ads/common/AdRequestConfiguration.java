// Stand-in for Yandex Mobile Ads (com.yandex.android:mobileads), not served on Maven Central. No network,
// no real ad: a load succeeds with a placeholder and a show reports shown, impression and dismissed at
// once, so the app's own ad code runs.
package com.yandex.mobile.ads.common;

public class AdRequestConfiguration {
    private final String adUnitId;

    private AdRequestConfiguration(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() { return adUnitId; }

    public static final class Builder {
        private final String adUnitId;

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public AdRequestConfiguration build() {
            return new AdRequestConfiguration(adUnitId);
        }
    }
}
