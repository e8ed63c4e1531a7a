package app.autodelete.viewmodel

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.autodelete.model.NotificationState
import app.receivedstate.CriteriaDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SettingsViewModel2Test {

    private val store = CriteriaDataStore(ApplicationProvider.getApplicationContext())

    @Test
    fun chosenRuleIsStoredAndTheSwitchShowsTheStoredFlag() = runBlocking {
        val vm = SettingsViewModel2(store)
        vm.setState(NotificationState.NeverShow)
        vm.setEnabled(true)
        withTimeout(5_000) { store.notificationState().first { it == NotificationState.NeverShow } }
        withTimeout(5_000) {
            while (vm.stateLiveData.value != true) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        }
        assertEquals(true, store.state().first())
    }
}
