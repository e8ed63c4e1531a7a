package app.theme2

import androidx.compose.material3.ColorScheme
import app.theme.darkColors
import app.theme.darkPrimary
import app.theme.lightColors
import app.theme.lightPrimary

/**
 * The violet theme. No violet palette ships with the app; the default scheme (the Material 3
 * baseline, seed 0xFF6750A4) is itself violet, so this theme shows it.
 */
object VioletPalette : ColorSchemeProvider {
    override fun colorScheme(isDark: Boolean): ColorScheme = if (isDark) darkColors else lightColors

    fun accentColor(dark: Boolean) = if (dark) darkPrimary else lightPrimary
}
