// Stand-in for Yandex Mobile Ads (com.yandex.android:mobileads), not served on Maven Central. No network,
// no real ad: a load succeeds with a placeholder and a show reports shown, impression and dismissed at
// once, so the app's own ad code runs.
package com.yandex.mobile.ads.nativeads.template.appearance;

import com.yandex.mobile.ads.nativeads.template.HorizontalOffset;

public class BannerAppearance {
    private BannerAppearance() {}

    public static final class Builder {
        public Builder setBorderColor(int color) { return this; }

        public Builder setBorderWidth(float width) { return this; }

        public Builder setContentPadding(HorizontalOffset padding) { return this; }

        public BannerAppearance build() { return new BannerAppearance(); }
    }
}
