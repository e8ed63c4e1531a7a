// Stand-in for Yandex Mobile Ads (com.yandex.android:mobileads), not served on Maven Central. No network,
// no real ad: a load succeeds with a placeholder and a show reports shown, impression and dismissed at
// once, so the app's own ad code runs.
package com.yandex.mobile.ads.nativeads.template.appearance;

public class TextAppearance {
    private TextAppearance() {}

    public static final class Builder {
        public Builder setTextColor(int color) { return this; }

        public Builder setTextSize(float size) { return this; }

        public TextAppearance build() { return new TextAppearance(); }
    }
}
