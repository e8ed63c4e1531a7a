package app.systembars

import android.view.View
import android.view.Window
import androidx.core.view.WindowInsetsControllerCompat
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb

/**
 * Controls the colors of the system bars of [window].
 */
internal class SystemBarsController(
    private val window: Window?,
    private val view: View
) {

    /**
     * Sets [colors] on each of the requested bars and switches that bar to its light
     * appearance when the color's luminance is above 0.5.
     */
    fun applyBarColors(
        colors: Color,
        vararg barsToChange: SystemBarArea
    ) {
        // Each requested bar is handled on its own, and nothing happens when window is null or no
        // bars are passed.
        if (barsToChange.contains(SystemBarArea.Status)) {
            window?.let {
                it.statusBarColor = colors.toArgb()
                val windowInsetsController = WindowInsetsControllerCompat(it, it.decorView)
                // Only luminance strictly above 0.5 switches to the light appearance. White (1.0)
                // is light, and exactly 0.5 keeps the dark appearance.
                windowInsetsController.isAppearanceLightStatusBars = colors.luminance() > 0.5f
            }
        }
        if (barsToChange.contains(SystemBarArea.Navigation)) {
            window?.let {
                it.navigationBarColor = colors.toArgb()
                val windowInsetsController = WindowInsetsControllerCompat(it, it.decorView)
                windowInsetsController.isAppearanceLightNavigationBars = colors.luminance() > 0.5f
            }
        }
    }
}
