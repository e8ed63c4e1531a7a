/*
 * Creates a SystemBarsController inside composition and keeps it until the window or the current
 * view changes, when a new one is built.
 */
package app.systembars

import android.view.Window
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalView

/** A [SystemBarsController] for [window], kept across recompositions. */
@Composable
internal fun rememberSystemBarsController(window: Window?): SystemBarsController {
    val view = LocalView.current
    return remember(window, view) { SystemBarsController(window, view) }
}
