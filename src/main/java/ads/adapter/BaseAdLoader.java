package ads.adapter;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.unity3d.scar.adapter.common.d_2;

import scar.AdConfig;
import scar.AdLoadCallback;
import requests.AdRequestFactory;

/**
 * Shared load flow for the ad formats. Subclasses must set listenerHolder in their constructor,
 * because load uses it.
 */
public abstract class BaseAdLoader {
    public AdConfig adConfig;
    public Context context;
    public AdLoadListenerHolder listenerHolder;
    public d_2 errorHandler;
    public AdRequestFactory requestFactory;
    /**
     * Set by the load listener on success and null until then. show relies on that null check.
     */
    public Object loadedAd;

    public BaseAdLoader(Context context, AdConfig adConfig, AdRequestFactory requestFactory, d_2 errorHandler) {
        this.context = context;
        this.adConfig = adConfig;
        this.requestFactory = requestFactory;
        this.errorHandler = errorHandler;
    }

    public void load(AdLoadCallback cb) {
        AdRequest request = requestFactory.buildAdRequest(adConfig.getRequestData());
        // A null callback keeps whatever callback the holder already has.
        if (cb != null) this.listenerHolder.setCallback(cb);
        doLoad(request, cb);
    }

    public abstract void doLoad(AdRequest request, AdLoadCallback callback);

    public void setLoadedAd(Object ad) {
        loadedAd = ad;
    }
}
