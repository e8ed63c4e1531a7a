/*
 * Supplies a Material 3 colour scheme for light or dark mode.
 */
package app.theme2

import androidx.compose.material3.ColorScheme

interface ColorSchemeProvider {

    fun colorScheme(isDark: Boolean): ColorScheme

}
