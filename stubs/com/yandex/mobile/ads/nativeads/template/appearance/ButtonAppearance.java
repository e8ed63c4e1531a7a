// Stand-in for Yandex Mobile Ads (com.yandex.android:mobileads), not served on Maven Central. No network,
// no real ad: a load succeeds with a placeholder and a show reports shown, impression and dismissed at
// once, so the app's own ad code runs.
package com.yandex.mobile.ads.nativeads.template.appearance;

public class ButtonAppearance {
    private ButtonAppearance() {}

    public static final class Builder {
        public Builder setTextAppearance(TextAppearance textAppearance) { return this; }

        public Builder setNormalColor(int color) { return this; }

        public Builder setPressedColor(int color) { return this; }

        public Builder setBorderColor(int color) { return this; }

        public Builder setBorderWidth(float width) { return this; }

        public ButtonAppearance build() { return new ButtonAppearance(); }
    }
}
