// Stand-in for the Unity Ads SCAR adapter library (com.unity3d.ads:unity-ads), not served on Maven
// Central. Declarations only, with the members the app's adapter copy (ads/adapter) calls.
package com.unity3d.scar.adapter.v2100.requests;

import com.google.android.gms.ads.AdRequest;

public class AdRequestFactory {
    public AdRequest buildAdRequestWithAdString(String adString) {
        return new AdRequest.Builder().build();
    }
}
