/*
 * Checks how resolveColorScheme turns an AppThemeUiState, handed over through a lambda, into a
 * colour scheme. A predefined model name picks its palette. With no model, a custom theme is
 * matched by requester name together with the set of four colours. A name that matches nothing
 * gives the default primary.
 */
package app.theme

import testing.drainMainLooper
import org.junit.After

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.theme2.GreenPalette
import app.ui.profile.BrownThemeSource
import domain.AppThemeUiState
import domain.PredefinedTheme
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ThemeTest {
    @After
    fun drainQueuedWork() = drainMainLooper()

    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun storedThemeChoosesItsPaletteAndAUserThemeIsFoundByNameAndColours() {
        val green = resolveColorScheme(true, { AppThemeUiState(currentThemeModelName = PredefinedTheme.AppGreen) }, context)
        assertEquals(GreenPalette.color29, green.primary)

        // A custom theme: no predefined model, the requester's name and the four colours in any order.
        val custom = AppThemeUiState(
            currentThemeModelName = null,
            currentRequestedThemeUserName = BrownThemeSource.userName,
            currentRequestedThemeFourColors = BrownThemeSource.getFourColours().reversed().toSet()
        )
        // The colours are reversed and put into a set before the lookup, so the match must not
        // depend on their order.
        assertEquals(BrownThemeSource.brownColor01, resolveColorScheme(false, { custom }, context).primary)
        // An unknown name falls back to the default scheme.
        val unknown = custom.copy(currentRequestedThemeUserName = "nobody")
        // The colours are the same but the name differs, so the custom theme is not found; with
        // the flag false, the fallback primary equals lightColors.primary.
        assertEquals(lightColors.primary, resolveColorScheme(false, { unknown }, context).primary)
    }
}
