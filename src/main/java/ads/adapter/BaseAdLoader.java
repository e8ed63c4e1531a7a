/*
 * Shared base for the banner, interstitial and rewarded loaders. load builds an AdRequest from the
 * metadata's ad string, stores a non-null load listener in the subclass's listener holder, and
 * then hands the request to doLoad. Each subclass constructor must set listenerHolder, and the
 * listener's callbacks store the loaded ad back through setLoadedAd.
 */
package ads.adapter;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.unity3d.scar.adapter.common.IAdsErrorHandler;

import com.unity3d.scar.adapter.common.scarads.ScarAdMetadata;
import com.unity3d.scar.adapter.common.scarads.IScarLoadListener;
import com.unity3d.scar.adapter.v2100.requests.AdRequestFactory;

public abstract class BaseAdLoader {
    public ScarAdMetadata adConfig;
    public Context context;
    public AdLoadListenerHolder listenerHolder;
    public IAdsErrorHandler errorHandler;
    public AdRequestFactory requestFactory;
    /**
     * Typed as Object so that each subclass casts it to its own ad type in show; it stays null
     * until a load succeeds.
     */
    public Object loadedAd;

    public BaseAdLoader(Context context, ScarAdMetadata adConfig, AdRequestFactory requestFactory, IAdsErrorHandler errorHandler) {
        this.context = context;
        this.adConfig = adConfig;
        this.requestFactory = requestFactory;
        this.errorHandler = errorHandler;
    }

    public void load(IScarLoadListener cb) {
        AdRequest request = requestFactory.buildAdRequestWithAdString(adConfig.getAdString());
        // A null cb leaves any earlier listener in place, so a later successful load still
        // notifies that one.
        if (cb != null) this.listenerHolder.setCallback(cb);
        doLoad(request, cb);
    }

    public abstract void doLoad(AdRequest request, IScarLoadListener callback);

    public void setLoadedAd(Object ad) {
        loadedAd = ad;
    }
}
