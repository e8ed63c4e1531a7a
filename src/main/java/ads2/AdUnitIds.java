/*
 * Supplies ad unit id strings for two ad networks; each getter returns its test id when
 * CommonUtils.alwaysFalse() returns true and its other id otherwise.
 */
package ads2;

import app.util.CommonUtils;

public final class AdUnitIds {

  public static final AdUnitIds instance = new AdUnitIds();

  public static String getBannerAdUnitId() {
    // The flag is read on every call, so the result follows alwaysFalse at call time, not at class
    // load.
    boolean isTestMode = CommonUtils.alwaysFalse();
    if (isTestMode) {
      return "ca-app-pub-3940256099942544/6300978111";
    } else {
      return "ca-app-pub-0000000000000000/0000000000";
    }
  }

  // Yandex Mobile Ads units, chosen the same way (test units are the network's demo ids).
  public static String bannerAdUnitId() {
    return CommonUtils.alwaysFalse() ? "demo-banner-yandex" : "R-M-0000000-0";
  }

  public static String interstitialAdUnitId() {
    return CommonUtils.alwaysFalse() ? "demo-interstitial-yandex" : "R-M-0000000-1";
  }

  public static String nativeAdUnitId() {
    return CommonUtils.alwaysFalse() ? "demo-native-content-yandex" : "R-M-0000000-2";
  }

  public static String appOpenAdUnitId() {
    return CommonUtils.alwaysFalse() ? "demo-appopenad-yandex" : "R-M-0000000-3";
  }
}
