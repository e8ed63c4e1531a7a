// Stand-in for the Unity Ads SCAR adapter library (com.unity3d.ads:unity-ads), not served on Maven
// Central. Declarations only, with the members the app's adapter copy (ads/adapter) calls.
package com.unity3d.scar.adapter.common.scarads;

import android.app.Activity;

public interface IScarAd {
    void show(Activity activity);
}
