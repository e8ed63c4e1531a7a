/*
 * Draws one tappable voice-note entry: the name, timestamp and formatted file size stacked on the
 * left, with a fixed decorative icon on the right. The 24-hour flag and the highlight state are
 * passed as lambdas and read while composing, and tapping anywhere on the row passes this item to
 * onItemClicked.
 */
package app.voicenote

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.media.state.VoiceNoteData
import app.resources.Drawables
import app.util.CommonUtils

@Composable
fun OneVoiceNoteRow(
    item: VoiceNoteData,
    use24HoursFormat: () -> Boolean,
    highlight: () -> Boolean,
    onItemClicked: (VoiceNoteData) -> Unit
) {
    // Keyed on item and onItemClicked, so the same click lambda is reused across recompositions
    // until one of them changes.
    val onClick = remember(item, onItemClicked) { { onItemClicked(item) } }
    // When highlighted, the background is the theme's primary color at 25% alpha; otherwise it is
    // transparent.
    val background = if (highlight()) {
        MaterialTheme.colorScheme.primary.copy(
            alpha = 0.25f
        )
    } else {
        Color.Transparent
    }
    // clickable comes before padding, so the tap area covers the full width including the 16dp
    // side padding, and the tint is drawn in a 24dp rounded shape.
    Row(
        modifier = Modifier
            .clickable(onClick = onClick)
            .background(background, RoundedCornerShape(24.dp))
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier.padding(vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = item.name.orEmpty(),
                style = MaterialTheme.typography.bodyLarge
            )
            Text(
                text = item.formatTimestamp(use24HoursFormat.invoke()),
                style = MaterialTheme.typography.bodySmall
            )
            // A null size skips formatting and shows an empty line; the context is read from the
            // composition for the formatter.
            Text(
                text = item.size?.let { CommonUtils.formatFileSize(it, LocalContext.current) }
                    .orEmpty(),
                style = MaterialTheme.typography.bodySmall
            )
        }
        Icon(
            painter = painterResource(Drawables.voiceNoteRowIcon),
            contentDescription = null
        )
    }
}
