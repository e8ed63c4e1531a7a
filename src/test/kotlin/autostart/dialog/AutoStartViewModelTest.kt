package autostart.dialog

import testing.drainMainLooper
import org.junit.After

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.chatui.AppIntentHelper
import app.cleanup.RemoteConfigFetcher
import app.preferences.GeneralDataStore2
import app.preferences.InterstitialSettings
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AutoStartViewModelTest {
    @After
    fun drainQueuedWork() = drainMainLooper()


    @Test
    fun brandDialogAfterThreeRetriesThenVendorScreenOpens() = runBlocking {
        ShadowBuild.setManufacturer("Xiaomi")
        val app = ApplicationProvider.getApplicationContext<Application>()
        val store = GeneralDataStore2(app)
        store.setShowAutoStartDialog(true)
        repeat(3) { store.setListenerConnected(false) }
        val manager = AutoStartPermissionManager(app)
        val viewModel = AutoStartViewModel(
            store, manager, AppIntentHelper(app, RemoteConfigFetcher(InterstitialSettings(app))), SavedStateHandle()
        )

        val shown = withTimeout(5_000) { viewModel.showDialogState.first { it.show } }
        assertEquals(AutoStartPermissionManager.Brand.XIAOMI, shown.brand)

        manager.launch()
        val started = shadowOf(app).nextStartedActivity
        assertEquals("com.miui.securitycenter", started.component?.packageName)
    }
}
