/*
 * Loads and shows a rewarded ad in the same way as the interstitial loader. doLoad starts
 * RewardedAd.load with the listener's load callback, which later fills loadedAd. show plays that
 * ad with the listener's reward listener. Until a load succeeds, show sends the error handler an
 * ad-not-loaded error built from the ad metadata.
 */
package ads.adapter;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

import com.unity3d.scar.adapter.common.scarads.ScarAdMetadata;
import com.unity3d.scar.adapter.common.scarads.IScarLoadListener;
import com.unity3d.scar.adapter.common.scarads.IScarAd;
import com.unity3d.scar.adapter.v2100.requests.AdRequestFactory;

import com.unity3d.scar.adapter.common.GMAAdsError;
import com.unity3d.scar.adapter.common.IAdsErrorHandler;
import com.unity3d.scar.adapter.common.IScarRewardedAdListenerWrapper;

public class RewardedAdLoader extends BaseAdLoader implements IScarAd {
    public RewardedAdLoader(Context context, AdRequestFactory requestFactory, ScarAdMetadata adConfig, IAdsErrorHandler errorHandler, IScarRewardedAdListenerWrapper unityListener) {
        super(context, adConfig, requestFactory, errorHandler);
        // The listener gets this loader so that its load callback can store the ad through
        // setLoadedAd.
        listenerHolder = new RewardedAdListener(unityListener, this);
    }

    @Override
    public void doLoad(AdRequest request, IScarLoadListener callback) {
        // Asynchronous; the callback parameter is unused, and the result arrives through the
        // listener's load callback.
        RewardedAd.load(
            context,
            adConfig.getAdUnitId(),
            request,
            ((RewardedAdListener) listenerHolder).getLoadCallback()
        );
    }

    @Override
    public void show(Activity activity) {
        // Passing the reward listener here links a finished view to the wrapper's
        // onUserEarnedReward. The full-screen callback was already set on the ad at load time.
        if (loadedAd != null) {
            ((RewardedAd) loadedAd).show(
                activity,
                ((RewardedAdListener) listenerHolder).getRewardListener()
            );
        } else {
            GMAAdsError error = GMAAdsError.AdNotLoadedError(adConfig);
            errorHandler.handleError(error);
        }
    }
}
