/*
 * Checks the interstitial and app-open ad managers under Robolectric. Here loads and shows are
 * delivered synchronously, so each callback has already run by the time the next line reads its
 * result.
 */
package ads2

import testing.drainMainLooper
import org.junit.After

import android.app.Activity
import com.google.android.gms.ads.interstitial.InterstitialAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FullScreenAdsTest {
    @After
    fun drainQueuedWork() = drainMainLooper()


    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun interstitialLoadsThenShowsAndReportsItsDismissal() {
        var loaded: InterstitialAd? = null
        var impressions = 0
        InterstitialAdManager.loadAd(activity, onLoaded = { loaded = it })

        // loaded!! throws if the load callback has not run by now; show counts one impression
        // through its callback.
        InterstitialAdManager.show(loaded!!, activity) { impressions++ }

        assertEquals(1, impressions)
    }

    @Test
    fun appOpenAdIsLoadedOnTheFirstReturnAndShownAndDismissedOnTheNext() {
        var dismissed = 0
        // The first call finds no ad, so it only starts a load and dismisses nothing.
        AppOpenAdManager.showAd(activity, "test", onAdDismissed = { dismissed++ })
        assertEquals(0, dismissed)
        assertTrue(AppOpenAdManager.isAdAvailable())

        AppOpenAdManager.showAd(activity, "test", onAdDismissed = { dismissed++ })

        assertEquals(1, dismissed)
        // Dismissal preloads the next ad and lets the next return show it.
        assertTrue(AppOpenAdManager.isAdAvailable())
    }
}
