// Stand-in for the Unity Ads SCAR adapter library (com.unity3d.ads:unity-ads), not served on Maven
// Central. Declarations only, with the members the app's adapter copy (ads/adapter) calls.
package com.unity3d.scar.adapter.common.scarads;

public class ScarAdMetadata {
    private final String placementId;
    private final String queryId;
    private final String adUnitId;
    private final String adString;

    public ScarAdMetadata(String placementId, String queryId, String adUnitId, String adString) {
        this.placementId = placementId;
        this.queryId = queryId;
        this.adUnitId = adUnitId;
        this.adString = adString;
    }

    public String getPlacementId() { return placementId; }

    public String getQueryId() { return queryId; }

    public String getAdUnitId() { return adUnitId; }

    public String getAdString() { return adString; }
}
