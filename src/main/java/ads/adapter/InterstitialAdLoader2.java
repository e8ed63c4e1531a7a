/*
 * Loads and shows one interstitial ad. doLoad starts an asynchronous InterstitialAd.load whose
 * callback, owned by InterstitialAdListener, stores the result in loadedAd, and show displays that
 * ad. If show is called before a load has completed, an ad-not-loaded error goes to the error
 * handler instead.
 */
package ads.adapter;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.unity3d.scar.adapter.common.GMAAdsError;
import com.unity3d.scar.adapter.common.IAdsErrorHandler;
import com.unity3d.scar.adapter.common.IScarInterstitialAdListenerWrapper;

import com.unity3d.scar.adapter.common.scarads.ScarAdMetadata;
import com.unity3d.scar.adapter.common.scarads.IScarLoadListener;
import com.unity3d.scar.adapter.common.scarads.IScarAd;
import com.unity3d.scar.adapter.v2100.requests.AdRequestFactory;

public class InterstitialAdLoader2 extends BaseAdLoader implements IScarAd {
    public InterstitialAdLoader2(Context context, AdRequestFactory requestFactory, ScarAdMetadata adConfig, IAdsErrorHandler errorHandler, IScarInterstitialAdListenerWrapper unityListener) {
        super(context, adConfig, requestFactory, errorHandler);
        // The listener gets this loader so that its load callback can store the ad through
        // setLoadedAd.
        listenerHolder = new InterstitialAdListener(unityListener, this);
    }

    @Override
    public void doLoad(AdRequest request, IScarLoadListener callback) {
        // Returns at once. The outcome reaches this loader only through the listener's load
        // callback, and the callback parameter is not used here.
        InterstitialAd.load(
            this.context,
            adConfig.getAdUnitId(),
            request,
            ((InterstitialAdListener) listenerHolder).getLoadCallback()
        );
    }

    @Override
    public void show(Activity activity) {
        // Only the listener's onAdLoaded sets loadedAd, so the cast matches the type that callback
        // stores.
        if (loadedAd != null) {
            ((InterstitialAd) loadedAd).show(activity);
        } else {
            GMAAdsError error = GMAAdsError.AdNotLoadedError(adConfig);
            errorHandler.handleError(error);
        }
    }
}
