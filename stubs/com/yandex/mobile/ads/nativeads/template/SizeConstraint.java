// Stand-in for Yandex Mobile Ads (com.yandex.android:mobileads), not served on Maven Central. No network,
// no real ad: a load succeeds with a placeholder and a show reports shown, impression and dismissed at
// once, so the app's own ad code runs.
package com.yandex.mobile.ads.nativeads.template;

public class SizeConstraint {
    public enum SizeConstraintType { FIXED, FIXED_BY_RATIO, PREFERRED_RATIO }

    private final SizeConstraintType sizeConstraintType;
    private final float value;

    public SizeConstraint(SizeConstraintType sizeConstraintType, float value) {
        this.sizeConstraintType = sizeConstraintType;
        this.value = value;
    }

    public SizeConstraintType getSizeConstraintType() { return sizeConstraintType; }

    public float getValue() { return value; }
}
