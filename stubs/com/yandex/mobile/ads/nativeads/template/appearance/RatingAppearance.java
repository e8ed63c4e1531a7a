// Stand-in for Yandex Mobile Ads (com.yandex.android:mobileads), not served on Maven Central. No network,
// no real ad: a load succeeds with a placeholder and a show reports shown, impression and dismissed at
// once, so the app's own ad code runs.
package com.yandex.mobile.ads.nativeads.template.appearance;

public class RatingAppearance {
    private RatingAppearance() {}

    public static final class Builder {
        public Builder setProgressStarColor(int color) { return this; }

        public RatingAppearance build() { return new RatingAppearance(); }
    }
}
