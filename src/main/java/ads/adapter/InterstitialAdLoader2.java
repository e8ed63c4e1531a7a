package ads.adapter;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.unity3d.scar.adapter.common.b_2;
import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.h_2;

import scar.AdConfig;
import scar.AdLoadCallback;
import scar.AdShowable;
import requests.AdRequestFactory;

/**
 * Loads and shows one interstitial. The loaded ad arrives later through InterstitialAdListener.
 */
public class InterstitialAdLoader2 extends BaseAdLoader implements AdShowable {
    public InterstitialAdLoader2(Context context, AdRequestFactory requestFactory, AdConfig adConfig, d_2 errorHandler, h_2 unityListener) {
        super(context, adConfig, requestFactory, errorHandler);
        listenerHolder = new InterstitialAdListener(unityListener, this);
    }

    @Override
    public void doLoad(AdRequest request, AdLoadCallback callback) {
        // The result comes back on the listener's load callback, which stores the ad on this
        // loader.
        InterstitialAd.load(
            this.context,
            adConfig.getAdUnitId(),
            request,
            ((InterstitialAdListener) listenerHolder).getLoadCallback()
        );
    }

    @Override
    public void show(Activity activity) {
        // Before any successful load there is nothing to show, so the error goes to errorHandler
        // instead.
        if (loadedAd != null) {
            ((InterstitialAd) loadedAd).show(activity);
        } else {
            b_2 error = b_2.a(adConfig);
            errorHandler.handleError(error);
        }
    }
}
