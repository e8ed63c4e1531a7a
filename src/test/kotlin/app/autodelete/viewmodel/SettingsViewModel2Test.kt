package app.autodelete.viewmodel

import testing.drainMainLooper
import org.junit.After

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.autodelete.model.NotificationState
import app.receivedstate.CriteriaDataStore
import kotlinx.coroutines.delay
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
    @After
    fun drainQueuedWork() = drainMainLooper()


    private val store = CriteriaDataStore(ApplicationProvider.getApplicationContext())

    @Test
    fun chosenRuleIsStoredAndTheSwitchShowsTheStoredFlag() = runBlocking {
        // The DataStore file outlives a test in this process, so the test moves away from what is stored now.
        val rule = if (store.notificationState().first() == NotificationState.NeverShow) NotificationState.CustomShow else NotificationState.NeverShow
        val enabled = !store.state().first()
        val vm = SettingsViewModel2(store)
        vm.setState(rule)
        vm.setEnabled(enabled)
        withTimeout(5_000) { store.notificationState().first { it == rule } }
        withTimeout(5_000) {
            // postValue lands on the main looper, which only runs when the test idles it
            while (vm.stateLiveData.value != enabled) { shadowOf(Looper.getMainLooper()).idle(); delay(10) }
        }
        assertEquals(enabled, store.state().first())
    }
}
