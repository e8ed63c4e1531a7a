/*
 * Holds the one optional load listener that a loader hands to its event listener.
 */
package ads.adapter;

import com.unity3d.scar.adapter.common.scarads.IScarLoadListener;

public abstract class AdLoadListenerHolder {
    public IScarLoadListener callback;

    public void setCallback(IScarLoadListener cb) {
        callback = cb;
    }
}
