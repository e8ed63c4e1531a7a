/*
 * Tests AppearanceViewModel and ThemeDataStore over real DataStores in the Robolectric
 * application. A picked predefined or community theme ends up in the store's final state, losing
 * pro turns the reported theme back to Default, and turning dynamic colours on resets the chosen
 * theme. general2 and store are shared by the view model and the assertions, so both read the same
 * files, and each test sets pro itself.
 */
package app.appearance

import testing.drainMainLooper
import org.junit.After

import android.content.Context
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.chatui.ScreenSizeHolder
import app.preferences.GeneralDataStore2
import app.preferences.RewardDataStore
import app.themes.ThemeCatalog
import com.taldelia.nobluetick.core.shared.data.dataSource.GeneralDataStore
import domain.PredefinedTheme
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ThemeSelectionTest {
    @After
    fun drainQueuedWork() = drainMainLooper()


    private val context: Context = ApplicationProvider.getApplicationContext()
    private val general2 = GeneralDataStore2(context)
    private val store = ThemeDataStore(context, RewardDataStore(context), general2)

    /**
     * Uses a fresh SavedStateHandle each time, so no earlier selection is restored.
     */
    private fun viewModel() = AppearanceViewModel(SavedStateHandle(), ScreenSizeHolder(context), general2, store)

    /**
     * Polls for up to 5 seconds, idling the main looper between checks because the view model's
     * updates run there. It returns quietly on timeout and leaves the next assertion to fail.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun chosenThemeIsStoredAndFallsBackToDefaultWithoutPro() = runBlocking {
        GeneralDataStore(context).setPro(true)
        val vm = viewModel()
        vm.setSelectedOption(PredefinedTheme.AppTeal)
        waitFor { vm.themeSelection.value == PredefinedTheme.AppTeal }
        assertEquals(PredefinedTheme.AppTeal, store.finalState.first().currentThemeModelName)

        GeneralDataStore(context).setPro(false)
        // Read without waiting: finalState must reflect the pro flag as soon as setPro returns.
        assertEquals(PredefinedTheme.Default, store.finalState.first().currentThemeModelName)
    }

    @Test
    fun chosenCommunityThemeIsStoredAndFindsItsColourScheme() = runBlocking {
        GeneralDataStore(context).setPro(true)
        val vm = viewModel()
        // Index 2 needs at least three catalogue themes.
        val theme = ThemeCatalog.allThemeNames[2]
        vm.setUserRequestedTheme(theme)
        waitFor { vm.themeSelection.value == theme }
        val state = store.finalState.first()
        assertEquals(theme.userName, state.currentRequestedThemeUserName)
        assertNotNull(ThemeCatalog.findByUserNameAndColours(state.currentRequestedThemeUserName!!, state.currentRequestedThemeFourColors!!))
    }

    @Test
    fun switchingDynamicColoursOnResetsTheChosenTheme() = runBlocking {
        GeneralDataStore(context).setPro(true)
        store.saveThemeName(PredefinedTheme.AppRed)
        // Brings the toggle to off first, whatever an earlier test left, so the next toggle always
        // turns it on.
        if (store.dynamicColorsFlow.first()) store.toggleDynamicColors()
        store.toggleDynamicColors()
        val state = store.finalState.first()
        assertTrue(state.isUseDynamicColors)
        assertEquals(PredefinedTheme.Default, state.currentThemeModelName)
    }
}
