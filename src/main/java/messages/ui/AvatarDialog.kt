/*
 * Shows a drawable in a dialog as a square image cropped to fill. Its side is half the screen
 * width, and onDismiss runs when the dialog asks to close.
 */
package messages.ui

import android.graphics.drawable.Drawable
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import coil.compose.AsyncImage

@Composable
fun AvatarDialog(onDismiss: () -> Unit, drawable: Drawable) {
    val configuration = LocalConfiguration.current
    // screenWidthDp is an Int, so a 400dp-wide screen gives 200.0, which becomes a 200dp side.
    val max = (configuration.screenWidthDp * 0.5).dp
    Dialog(onDismissRequest = onDismiss) {
        AsyncImage(
            model = drawable,
            contentDescription = null,
            modifier = Modifier.size(max),
            contentScale = ContentScale.Crop
        )
    }
}
