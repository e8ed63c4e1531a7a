package app.settings.common

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The blank space a settings sub-screen shows under its header until its rows arrive. */
@Composable
fun SettingsHeader(modifier: Modifier = Modifier) {
    Box(modifier = modifier)
}
