// Stand-in for the Unity Ads SCAR adapter library (com.unity3d.ads:unity-ads), not served on Maven
// Central. Declarations only, with the members the app's adapter copy (ads/adapter) calls.
package com.unity3d.scar.adapter.common;

import com.unity3d.scar.adapter.common.scarads.ScarAdMetadata;

public class GMAAdsError {
    private final String description;

    public GMAAdsError(String description) {
        this.description = description;
    }

    public String getDescription() { return description; }

    public static GMAAdsError AdNotLoadedError(ScarAdMetadata metadata) {
        return new GMAAdsError("Cannot show ad that is not loaded for placement " + metadata.getPlacementId());
    }
}
