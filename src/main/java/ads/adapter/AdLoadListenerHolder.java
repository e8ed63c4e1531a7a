package ads.adapter;

import scar.AdLoadCallback;

/**
 * Holds the callback that is told after a successful load. It may be null.
 */
public abstract class AdLoadListenerHolder {
    public AdLoadCallback callback;

    public void setCallback(AdLoadCallback cb) {
        callback = cb;
    }
}
