/*
 * Shows a centred placeholder for a tab with no messages: a fixed 160dp image, an optional tinted
 * 32dp icon, a 24dp gap, then the caller's text. The Box centres this column inside whatever size
 * the caller's modifier gives it.
 */
package app.chats.tabs

import android.graphics.drawable.Drawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import app.R
import app.ui.commons.VerticalSpace

@Composable
fun EmptyTabMessagesView(
    modifier: Modifier,
    text: String,
    icon: Drawable? = null
) {
    // The message is a lambda, so the string is built only if logDebug invokes it.
    logDebug { "extra icon is null? :${icon == null}" }
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null contentDescription marks the image as decorative, so accessibility services
            // skip it.
            Image(
                painter = painterResource(R.drawable.empty_tab_image),
                contentDescription = null,
                modifier = Modifier.size(160.dp)
            )
            // Without an icon, the 24dp gap follows the image directly. With one, the icon's 8dp
            // bottom padding adds to that gap.
            if (icon != null) {
                // rememberDrawablePainter turns the Android Drawable into a Compose painter and
                // remembers it across recompositions. The primary-colour tint then recolours the
                // icon.
                Icon(
                    painter = rememberDrawablePainter(icon),
                    contentDescription = null,
                    modifier = Modifier.padding(bottom = 8.dp).size(32.dp),
                    tint = MaterialTheme.colorScheme.primary
                )
            }
            VerticalSpace(height = 24.dp)
            // The 32dp side padding keeps long messages away from the edges, and centred alignment
            // applies to every wrapped line.
            Text(
                text = text,
                modifier = Modifier.padding(horizontal = 32.dp),
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge
            )
        }
    }
}

// Debug logging hook; intentionally does nothing.
fun logDebug(message: () -> String) {}
