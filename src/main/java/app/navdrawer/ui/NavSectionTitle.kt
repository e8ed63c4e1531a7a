/*
 * Draws a bold, non-clickable section heading for the drawer list, filling in the colour and type
 * style so callers pass only layout and text.
 */
package app.navdrawer.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import app.chat3.UiText

@Composable
fun NavSectionTitle(
    modifier: Modifier = Modifier,
    text: UiText
) {
    // The transparent Surface adds no background and only sets the content colour, onSurface,
    // which the Text below uses by default.
    Surface(
        modifier = modifier,
        color = Color.Transparent,
        contentColor = MaterialTheme.colorScheme.onSurface
    ) {
        // FontWeight.Bold here overrides whatever weight the titleSmall style defines.
        Text(
            text = text.asString(),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleSmall
        )
    }
}
