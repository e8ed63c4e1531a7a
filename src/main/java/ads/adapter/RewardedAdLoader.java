package ads.adapter;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

import scar.AdConfig;
import scar.AdLoadCallback;
import scar.AdShowable;
import requests.AdRequestFactory;

import com.unity3d.scar.adapter.common.b_2;
import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.i_2;

/**
 * Loads and shows one rewarded ad. Loading and reward events go through RewardedAdListener.
 */
public class RewardedAdLoader extends BaseAdLoader implements AdShowable {
    public RewardedAdLoader(Context context, AdRequestFactory requestFactory, AdConfig adConfig, d_2 errorHandler, i_2 unityListener) {
        super(context, adConfig, requestFactory, errorHandler);
        listenerHolder = new RewardedAdListener(unityListener, this);
    }

    @Override
    public void doLoad(AdRequest request, AdLoadCallback callback) {
        RewardedAd.load(
            context,
            adConfig.getAdUnitId(),
            request,
            ((RewardedAdListener) listenerHolder).getLoadCallback()
        );
    }

    @Override
    public void show(Activity activity) {
        // Without a loaded ad, the error goes to errorHandler. When the ad is shown, the reward
        // listener is the only path by which an earned reward reaches unityListener.
        if (loadedAd != null) {
            ((RewardedAd) loadedAd).show(
                activity,
                ((RewardedAdListener) listenerHolder).getRewardListener()
            );
        } else {
            b_2 error = b_2.a(adConfig);
            errorHandler.handleError(error);
        }
    }
}
