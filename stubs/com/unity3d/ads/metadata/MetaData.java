// Stand-in for Unity Ads metadata (com.unity3d.ads:unity-ads), not served on Maven Central. Values set
// are kept in memory; commit has no SDK to hand them to.
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MetaData {
    private final Map<String, Object> values = new HashMap<>();

    public MetaData(Context context) {}

    public boolean set(String key, Object value) {
        values.put(key, value);
        return true;
    }

    public void commit() {}
}
