/*
 * Drives AdsUtilsRepositoryImpl for a free user under Robolectric. One test composes its home
 * avatar content inside a NavHost and waits for an AdMob AdView in the window's view tree. The
 * other polls its uiState until a NativeAd arrives. Both build the repository from real helpers
 * over the activity's application and register freeUser in Koin, and stop tears Koin down so the
 * next test can start it again.
 */
package ads

import testing.drainMainLooper

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.chatui.BannerAdLoader
import app.data.ItemStore
import app.navigation.AppDestination
import app.navigation.LocalNavController
import app.preferences.InterstitialSettings
import app.setup.MainActivityTracker
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAd
import com.taldelia.nobluetick.core.shared.data.dataSource.GeneralDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ui.BannerAdHelper
import ui.InterstitialAdHelper
import ui.NativeAdHelper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeBannerAdTest {

    @get:Rule
    val composeRule = createAndroidComposeRule<ComponentActivity>()

    /** A free user with ads on, served by AdMob (clearAll false picks AdMob over Yandex). */
    private val freeUser = object : ItemStore {
        override suspend fun refresh() = true
        override fun observeAll(): Flow<Boolean> = flowOf(false)
        override fun observeFavorites(): Flow<Boolean> = flowOf(false)
        override suspend fun sync() {}
        override suspend fun clearAll() = false
        override fun observeState(): Flow<Boolean> = flowOf(true)
    }

    @After
    fun stop() {
        // Queued main-looper work runs first, while Koin is still started.
        drainMainLooper()
        stopKoin()
    }

    @Test
    fun mainScreenShowsTheBannerAtTheBottom() {
        val app = composeRule.activity.application
        // Registers freeUser as the ItemStore for anything resolved from Koin during the test.
        startKoin { modules(module { single<ItemStore> { freeUser } }) }
        val ads = AdsUtilsRepositoryImpl(
            app, BannerAdLoader(app), BannerAdHelper(app), InterstitialSettings(app), GeneralDataStore(app),
            InterstitialAdHelper(app), freeUser, NativeAdHelper(app), MainActivityTracker(app)
        )

        composeRule.setContent {
            val navController = rememberNavController()
            // Provides the NavHost's controller through LocalNavController to the content composed
            // inside it.
            CompositionLocalProvider(LocalNavController provides navController) {
                NavHost(navController, startDestination = AppDestination.HomeRoute) {
                    // Only the home route is declared, so the avatar content is the whole screen.
                    composable<AppDestination.HomeRoute> { ads.avatarContent(Modifier) }
                }
            }
        }

        // Waits up to 5,000 ms, rechecking the view tree, and fails with a timeout if no AdView
        // shows up.
        composeRule.waitUntil(5_000) { findAdView(composeRule.activity.window.decorView) != null }
        assertNotNull(findAdView(composeRule.activity.window.decorView))
    }

    @Test
    fun listsGetALoadedNativeAd() {
        val app = composeRule.activity.application
        val ads = AdsUtilsRepositoryImpl(
            app, BannerAdLoader(app), BannerAdHelper(app), InterstitialSettings(app), GeneralDataStore(app),
            InterstitialAdHelper(app), freeUser, NativeAdHelper(app), MainActivityTracker(app)
        )
        startKoin { modules(module { single<ItemStore> { freeUser } }) }

        val state = ads.uiState
        // Polls at most 50 times, idling the main looper and sleeping 20 ms whenever no ad is
        // there yet, which gives about one second of sleep; once a value is set, the remaining
        // rounds do nothing.
        repeat(50) {
            if (state.value == null) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        }

        // A value still null after the loop also fails here, since null is not a NativeAd.
        assertTrue(state.value is NativeAd)
    }

    /**
     * Depth-first search: returns the view itself if it is an AdView, otherwise the first match
     * among a group's children in order, and null for any other view.
     */
    private fun findAdView(view: View): AdView? = when (view) {
        is AdView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findAdView(view.getChildAt(it)) }
        else -> null
    }
}
