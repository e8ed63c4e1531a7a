// Stand-in for Yandex Mobile Ads (com.yandex.android:mobileads), not served on Maven Central. No network,
// no real ad: a load succeeds with a placeholder and a show reports shown, impression and dismissed at
// once, so the app's own ad code runs.
package com.yandex.mobile.ads.nativeads.template.appearance;

public class NativeTemplateAppearance {
    private NativeTemplateAppearance() {}

    public static final class Builder {
        public Builder withBannerAppearance(BannerAppearance appearance) { return this; }

        public Builder withCallToActionAppearance(ButtonAppearance appearance) { return this; }

        public Builder withImageAppearance(ImageAppearance appearance) { return this; }

        public Builder withAgeAppearance(TextAppearance appearance) { return this; }

        public Builder withBodyAppearance(TextAppearance appearance) { return this; }

        public Builder withRatingAppearance(RatingAppearance appearance) { return this; }

        public Builder withTitleAppearance(TextAppearance appearance) { return this; }

        public NativeTemplateAppearance build() { return new NativeTemplateAppearance(); }
    }
}
