/*
 * Loads a banner into a RelativeLayout supplied by the caller. The constructor creates the AdView
 * and a BannerAdListener that points back at this loader. doLoad, reached through
 * BaseAdLoader.load, adds the view to the layout, sizes it and starts the request. Failure events
 * come back through the listener, which calls removeAdView to take the view out again.
 */
package ads.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.unity3d.scar.adapter.common.IAdsErrorHandler;
import com.unity3d.scar.adapter.common.IScarBannerAdListenerWrapper;

import com.unity3d.scar.adapter.common.scarads.ScarAdMetadata;
import com.unity3d.scar.adapter.common.scarads.IScarLoadListener;
import com.unity3d.scar.adapter.v2100.requests.AdRequestFactory;

public class BannerAdLoader extends BaseAdLoader {
    public AdView adView;
    public RelativeLayout container;
    /**
     * Passed to AdSize on each doLoad, so a change made before load applies to the next request.
     */
    public int width, height;

    public BannerAdLoader(Context context,
                          RelativeLayout container,
                          AdRequestFactory requestFactory,
                          ScarAdMetadata adConfig,
                          int width,
                          int height,
                          IAdsErrorHandler errorHandler,
                          IScarBannerAdListenerWrapper unityListener) {
        super(context, adConfig, requestFactory, errorHandler);
        this.container = container;
        this.width = width;
        this.height = height;
        adView = new AdView(context);
        // The listener gets this loader so that its failure handler can call removeAdView.
        listenerHolder = new BannerAdListener(unityListener, this);
    }

    @Override
    public void doLoad(AdRequest request, IScarLoadListener callback) {
        // With no container, nothing is added or requested and no listener hears anything.
        if (container == null || adView == null) {
            return;
        }

        container.addView(adView);
        adView.setAdSize(new AdSize(width, height));
        adView.setAdUnitId(adConfig.getAdUnitId());
        // The cast holds because the constructor always stores a BannerAdListener. The callback
        // argument goes unused here, so load results are reported only through this AdListener.
        adView.setAdListener(((BannerAdListener) listenerHolder).getAdListener());
        adView.loadAd(request);
    }

    public void removeAdView() {
        // Checks for null as doLoad does, so a loader built without a container can still receive
        // a failure event.
        if (container != null && adView != null) {
            container.removeView(adView);
        }
    }
}
