package ads2;

import app.util.CommonUtils;

public final class AdUnitIds {

  public static final AdUnitIds instance = new AdUnitIds();

  public final String getBannerAdUnitId() {
    // The ID is chosen on every call from CommonUtils.alwaysFalse(); nothing is cached.
    boolean isTestMode = CommonUtils.alwaysFalse();
    if (isTestMode) {
      return "ca-app-pub-3940256099942544/6300978111";
    } else {
      return "ca-app-pub-0000000000000000/0000000000";
    }
  }
}
