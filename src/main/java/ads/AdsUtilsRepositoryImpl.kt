/*
 * Picks, loads and shows ads behind the AvatarController interface, and ties the consent flow to
 * ad SDK setup. bindActivity runs ConsentManager, passes the result to Unity metadata and InMobi,
 * then starts the ads SDK at most once per instance through an AtomicBoolean. The interstitial,
 * native and banner loaders each first need userStateRepo.refresh() or adsEnabled to be true. Each
 * then calls userStateRepo.clearAll() on the IO dispatcher and, on the main thread, loads from
 * Yandex when it returns true or from AdMob otherwise. Native ads go into the shared
 * LoadedAdHolder, whose state uiState exposes, while the home banner lives only in Compose state.
 */
package ads

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.currentBackStackEntryAsState
import avatar.AvatarController
import app.chatui.BannerAdLoader
import app.data.ItemStore
import app.navigation.AppDestination
import app.navigation.localNavController
import app.preferences.InterstitialSettings
import app.setup.MainActivityTracker
import ads2.AdUnitIds
import ads2.InterstitialAdManager
import ads2.LoadedAdHolder
import nativeads.NativeAdMobLoader
import app.ads.AdMobNativeComposables
import app.ads.showNativeAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.taldelia.nobluetick.activities.ComposeMainActivity
import com.taldelia.nobluetick.core.shared.data.dataSource.GeneralDataStore
import com.inmobi.sdk.InMobiSdk
import com.unity3d.ads.metadata.MetaData
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.interstitial.InterstitialAd as YandexInterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import com.yandex.mobile.ads.nativeads.NativeAd as YandexNativeAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import org.koin.compose.koinInject
import ui.BannerAdHelper
import ui.InterstitialAdHelper
import ui.NativeAdHelper
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A Yandex and an AdMob loader are injected for banners, while AdMob interstitials and natives are
 * reached through the InterstitialAdManager and NativeAdMobLoader objects.
 */
class AdsUtilsRepositoryImpl(
    private val context: Context,
    private val admobBannerLoader: BannerAdLoader,
    private val yandexBannerLoader: BannerAdHelper,
    private val remoteConfigDataStore: InterstitialSettings,
    private val generalDataStore: GeneralDataStore,
    private val yandexInterstitialLoader: InterstitialAdHelper,
    private val userStateRepo: ItemStore,
    private val yandexNativeAdLoader: NativeAdHelper,
    private val activityProvider: MainActivityTracker,
) : AvatarController {

    /**
     * Set by the first initializeSdk call. getAndSet checks and sets in one atomic step, so the
     * consent callback and the direct path in bindActivity cannot both start the SDK.
     */
    private val sdkStarted = AtomicBoolean(false)
    /**
     * The state is created lazily, on the first uiState read, and only once per instance.
     */
    private val adStateFlow by lazy(::createAdState)

    /**
     * Emits the ad held in LoadedAdHolder, and the first read may start a native load through
     * createAdState.
     */
    override val uiState: StateFlow<Any?>
        get() = adStateFlow

    /**
     * The returned lambda holds no state itself, so the banner state lives in the remember calls
     * of renderHomeBannerAd.
     */
    override val avatarContent: @Composable (Modifier) -> Unit
        get() = { modifier ->
            renderHomeBannerAd(modifier)
        }

    @Composable
    override fun renderAvatar(modifier: Modifier, ad: Any?) {
        // Picks the renderer by runtime type, and any other value, null included, draws nothing.
        // Only the Yandex renderer receives the modifier.
        if (ad is NativeAd) {
            AdMobNativeComposables.showAdMobNativeAd(ad)
        }
        else if (ad is YandexNativeAd) {
            showNativeAd(ad, modifier)
        }
    }

    /**
     * True when the home launch count is a positive multiple of the configured interval. With
     * launchCount 3, counts 3 and 6 give true and 4 gives false. With launchCount 0 the result is
     * always false, and because that check comes first the modulo never divides by zero.
     */
    override fun getUpdates() =
        combine(
            remoteConfigDataStore.getMessagesLaunchesFlow(),
            generalDataStore.homeLaunchCountFlow(),
        ) { launchCount: Int, homeLaunchCount: Int ->
            launchCount > 0 && homeLaunchCount % launchCount == 0 && homeLaunchCount > 0
        }

    /**
     * Only updates the stored home launch count, which getUpdates reads through
     * homeLaunchCountFlow.
     */
    override suspend fun refreshAvatar() {
        generalDataStore.updateHomeLaunchCount()
    }

    /**
     * Hand-built Flow that maps each observeState value to that value AND
     * isPrivacyOptionsRequired(). Every upstream value must be a Boolean for the cast, and the &&
     * skips the consent query when the value is false.
     */
    override fun getMessages(): Flow<Boolean> =
        userStateRepo.observeState().run {
            object : Flow<Boolean> {
                override suspend fun collect(collector: FlowCollector<Boolean>) {
                    this@run.collect(object : FlowCollector<Any?> {
                        override suspend fun emit(value: Any?) {
                            collector.emit(
                                value as Boolean &&
                                        ConsentManager.getInstance(context).isPrivacyOptionsRequired()
                            )
                        }
                    })
                }
            }
        }

    override fun requestPermission(
        ad: Any?,
        activity: Activity,
        onImpression: () -> Unit
    ) {
        // AdMob interstitials go to InterstitialAdManager. Any other type, null included, is
        // ignored and onImpression is never called.
        if (ad is InterstitialAd) {
            InterstitialAdManager.show(ad, activity, onImpression)
        } else if (ad is YandexInterstitialAd) {
            // The listener is attached before show(activity), so events from this showing reach
            // it.
            ad.setAdEventListener(object : InterstitialAdEventListener {
                // Dismissal, clicks and a failed show call onImpression. onAdShown and
                // onAdImpression leave it uncalled.
                override fun onAdShown() = Unit

                override fun onAdFailedToShow(adError: AdError) {
                    onImpression()
                }

                override fun onAdDismissed() {
                    onImpression()
                }

                override fun onAdClicked() {
                    onImpression()
                }

                override fun onAdImpression(impressionData: ImpressionData?) = Unit
            })

            ad.show(activity)
        }
    }

    /**
     * Does nothing unless refresh() returns true and a current activity exists. InMobi consent is
     * updated only when the privacy form reports no error.
     */
    override suspend fun syncAvatar() {
        if (userStateRepo.refresh()) {
            activityProvider.currentActivity()?.let { mainActivity ->
                val consentManager = ConsentManager.getInstance(context)
                consentManager.showPrivacyOptionsForm(mainActivity) { error ->
                    if (error == null) updateGdprConsent(consentManager)
                }
            }
        }
    }

    override suspend fun bindActivity(
        activity: ComposeMainActivity,
    ) {
        if (userStateRepo.refresh()) {
            ConsentManager.getInstance(context.applicationContext).apply {
                // The callback ignores its error argument, pushes the consent outcome to Unity and
                // InMobi, then starts the SDK if ads may be requested.
                requestConsent(activity) { _ ->
                    applyAdsConsent(this)
                    updateGdprConsent(this@apply)
                    if (canRequestAds()) {
                        initializeSdk(activity)
                    }
                }
                // When canRequestAds() is already true here, the SDK starts without waiting for
                // the callback, and the AtomicBoolean in initializeSdk keeps the two paths from
                // initializing twice.
                if (canRequestAds()) {
                    applyAdsConsent(this)
                    initializeSdk(activity)
                }
            }
        }
    }

    /**
     * clearAll() runs on the IO dispatcher, then the loader starts on Main.immediate. Its Boolean
     * picks Yandex when true and AdMob when false, and onLoaded is forwarded from whichever loader
     * reports an ad.
     */
    override suspend fun loadAvatar(onLoaded: (Any?) -> Unit) {
        if (userStateRepo.refresh()) {
            withContext(Dispatchers.IO) {
                userStateRepo.clearAll().let { yandex ->
                    withContext(Dispatchers.Main.immediate) {
                        if (yandex) {
                            yandexInterstitialLoader.loadInterstitialAd { interstitial ->
                                onLoaded(interstitial)
                            }
                        } else {
                            InterstitialAdManager
                                .loadAd(context, onLoaded = { interstitial ->
                                    onLoaded(interstitial)
                                })
                        }
                    }
                }
            }
        }
    }

    /**
     * The same IO-then-main sequence as loadAvatar but for native ads, and here onLoaded takes a
     * non-null Any.
     */
    private suspend fun loadWhenConsented(
        onLoaded: (Any) -> Unit
    ) {
        if (userStateRepo.refresh()) {
            withContext(Dispatchers.IO) {
                userStateRepo.clearAll().let { yandex ->
                    withContext(Dispatchers.Main.immediate) {
                        if (yandex) {
                            yandexNativeAdLoader.loadNativeAd({ nativeAd ->
                                onLoaded(nativeAd)
                            })
                        } else {
                            NativeAdMobLoader
                                .loadAd(context, "ca-app-pub-0000000000000000/0000000000", onAdLoaded = { nativeAd ->
                                    onLoaded(nativeAd)
                                })
                        }
                    }
                }
            }
        }
    }

    /**
     * Empties LoadedAdHolder before requesting a new native ad, then stores whatever the loader
     * delivers.
     */
    suspend fun ensureConsent() {
        LoadedAdHolder.clearLoadedAd()
        loadWhenConsented { ad ->
            notifyAdLoaded(ad)
        }
    }

    private fun notifyAdLoaded(ad: Any) {
        LoadedAdHolder
            .setLoadedAd(ad)
    }


    /**
     * Starts a load only when the holder reports startsEmpty, and either way returns the holder's
     * existing state.
     */
    private fun createAdState(): StateFlow<Any?> {
        val holder = LoadedAdHolder
        if (holder.startsEmpty) {
            CoroutineScope(Dispatchers.Main)
                .launch { ensureConsent() }
        }
        return holder.loadedAdState
    }

    /**
     * Without obtained consent an empty JSON object is still sent, so InMobi is updated on every
     * call. With consent the object carries the availability flag and gdpr set to "1".
     */
    private fun updateGdprConsent(
        instance: ConsentManager
    ) {
        val gdprConsentData = JSONObject()
        try {
            if (instance.isConsentObtained()) {
                gdprConsentData.put(
                    InMobiSdk.IM_GDPR_CONSENT_AVAILABLE,
                    true
                )
                gdprConsentData.put("gdpr", "1")
            }
            InMobiSdk.updateGDPRConsent(
                gdprConsentData
            )
        } catch (exception: JSONException) {
            exception.printStackTrace()
        }
    }

    private fun applyAdsConsent(consent: ConsentManager) {
        // allowed is true if consent was obtained, or if no consent is required here.
        val allowed = consent.isConsentObtained() || consent.isConsentNotRequired()
        // Both Unity metadata keys get the same value, written together by commit().
        MetaData(context).apply {
            set("gdpr.consent", allowed)
            set("privacy.consent", allowed)
            commit()
        }
    }

    /**
     * Only the first call on this instance initializes, and the completion callback does nothing.
     */
    private fun initializeSdk(activity: ComposeMainActivity) {
        if (!sdkStarted.getAndSet(true)) {
            MobileAdsInitializer(activity).initialize {

            }
        }
    }

    /**
     * Loads one banner while adsEnabled is true and no ad is held, and shows nothing on routes
     * that AppDestination.fromRoute reports as ad-free.
     */
    @Composable
    private fun renderHomeBannerAd(
        modifier: Modifier,
    ) {
        val userState = koinInject<ItemStore>()
        // Starts as false, so nothing loads until the store's first emission arrives.
        val adsEnabled by userState.observeState().collectAsStateWithLifecycle(initialValue = false)
        var adState by remember { mutableStateOf<AdViewState?>(null) }
        val navController = localNavController.current
        val currentRoute by navController.currentBackStackEntryAsState()
        // Recomputed when the back stack entry changes. A missing destination counts as ad-free,
        // so the banner stays hidden until navigation has a route.
        val isOnAdFreeScreen by remember(currentRoute) {
            derivedStateOf {
                val destination = currentRoute?.destination
                if (destination == null)
                    true
                else
                    AppDestination.fromRoute(
                        destination
                    )
            }
        }
        // Fades the banner in from 0 to 1 once an ad is set.
        val alpha by animateFloatAsState(
            targetValue = if (adState != null) 1f else 0f,
            label = ""
        )

        // Keyed on adState == null rather than on adState, so the effect restarts only when an ad
        // first arrives or adsEnabled changes. After a load the condition is false and no second
        // request is made.
        LaunchedEffect(adsEnabled, adState == null) {
            if (adsEnabled && adState == null) {
                withContext(Dispatchers.IO) {
                    userState.clearAll().let { uiState ->
                        withContext(Dispatchers.Main.immediate) {
                            if (uiState) {
                                yandexBannerLoader.loadBannerAd { loadedAd ->
                                    adState = AdViewState.Yandex(loadedAd)
                                }
                            } else {
                                admobBannerLoader.loadBanner(
                                    AdUnitIds.getBannerAdUnitId(),
                                    onAdLoaded = { loadedAdView ->
                                        adState = AdViewState.Ads(loadedAdView)
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }

        if (!isOnAdFreeScreen) {
            // The FrameLayout is created once, and update runs again when the adState it reads
            // changes.
            AndroidView(
                factory = { ctx -> FrameLayout(ctx) },
                modifier = modifier.alpha(alpha),
                update = { container ->
                    adState?.let { ad ->
                        container.removeAllViews()
                        val adView: ViewGroup = when (ad) {
                            is AdViewState.Ads -> ad.view
                            is AdViewState.Yandex -> ad.view
                        }
                        (adView.parent as? ViewGroup)?.removeAllViews()
                        // An Android View can have only one parent, so the ad view is first
                        // detached from any previous container. Without that, addView would throw
                        // IllegalStateException.
                        container.addView(adView)
                    }
                }
            )
        }
    }
}
