/*
 * Checks that ThemeSettingsViewModel stores the show-all-tab and 24-hour-clock switches in
 * GeneralDataStore and shows them in its items. It also checks that setTheme's value appears in
 * themeIndex and in the store. waitFor polls a condition for up to five seconds, idling the main
 * looper between tries so posted work runs. The stored values carry over between tests, so each
 * expected value is the opposite of what the store held at the start.
 */
package oo

import testing.drainMainLooper
import org.junit.After

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.appearance.ThemeDataStore
import app.preferences.GeneralDataStore2
import app.preferences.RewardDataStore
import app.resources.StringResources
import com.taldelia.nobluetick.core.shared.data.dataSource.GeneralDataStore
import io.MenuAction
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
class ThemeSettingsViewModelTest {
    @After
    fun drainQueuedWork() = drainMainLooper()


    private val context: Context = ApplicationProvider.getApplicationContext()
    private val store = GeneralDataStore(context)

    /**
     * Throws a timeout after five seconds. Each pass idles the main looper and then suspends for
     * 10 ms.
     */
    private suspend fun waitFor(condition: () -> Boolean) = withTimeout(5_000) {
        while (!condition()) { shadowOf(Looper.getMainLooper()).idle(); delay(10) }
    }

    @Test
    fun allAppsTabClockAndPreviewRowsAreStoredAndShown() = runBlocking {
        val vm = ThemeSettingsViewModel(store, ThemeDataStore(context, RewardDataStore(context), GeneralDataStore2(context)))
        // Gives null when no item has that title, and null never equals a stored Boolean, so a
        // waitFor on it keeps trying.
        fun checked(title: Int) = vm.items.value.firstOrNull { it.titleRes == title }?.isChecked
        // The DataStore file outlives a test in this process, so each switch is flipped from what is stored.
        val allTab = store.allPacksEnabled().first()
        val clock24 = store.getUse24HourFormatFlow().first()
        // Waits until the items show the stored value, so the toggles below flip from it and not
        // from a default.
        waitFor { checked(StringResources.showAllTab) == allTab }

        // Each toggle inverts its switch: a stored true becomes false and a stored false becomes
        // true.
        vm.onAction(MenuAction.ToggleShowAllTab)
        vm.onAction(MenuAction.Use24HoursFormat)
        vm.setTheme(4)
        // Both switches must show their inverted values before the store is read.
        waitFor { checked(StringResources.showAllTab) == !allTab && checked(StringResources.use24hoursClock) == !clock24 }
        waitFor { vm.themeIndex.value == 4 }
        assertEquals(!allTab, store.allPacksEnabled().first())
        assertEquals(!clock24, store.getUse24HourFormatFlow().first())
        assertEquals(4, store.maxMessageRows.first())
    }
}
