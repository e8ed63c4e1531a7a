/*
 * Draws one locked-chat row from a DisplayChatMessage and passes taps, long presses and deletes
 * back to the caller. The selection state and the preview line count are read from lambdas each
 * time the row composes, so the row follows whatever values they return then.
 */
package im

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import messages.DisplayChatMessage

/** One row of the locked-chats list: app icon, chat name, newest message, time and a delete button. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LockedChatItemContent(
    modifier: Modifier = Modifier,
    message: DisplayChatMessage,
    maxLines: () -> Int,
    isSelected: () -> Boolean,
    onTap: () -> Unit,
    onLongPress: () -> Unit,
    onDelete: () -> Unit,
    allowDeleting: Boolean
) {
    // Tap and long press share one clickable surface. Selection changes only the background, from
    // surface to secondaryContainer.
    Surface(
        modifier = modifier.combinedClickable(onClick = onTap, onLongClick = onLongPress),
        color = if (isSelected()) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.surface
    ) {
        // Icon, text column, time and delete button sit in one row, centred vertically, with 16 dp
        // padding at each side.
        Row(modifier = Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(
                painter = painterResource(id = message.appPackageIconDrawableRes),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
            // weight(1f) gives this column only the width left after the icon, time and button.
            // Those keep their size, and long text is cut short.
            Column(modifier = Modifier.weight(1f).padding(horizontal = 12.dp)) {
                // The name is held to one line. With no overflow set, it is clipped rather than
                // ending in an ellipsis.
                Text(text = message.displayGroupOrSenderName, fontWeight = FontWeight.Bold, maxLines = 1)
                // The body's line limit comes from maxLines() at composition, and longer text ends
                // with an ellipsis.
                Text(text = message.displayMessageBody, maxLines = maxLines(), overflow = TextOverflow.Ellipsis)
            }
            Text(text = message.displayTime, style = MaterialTheme.typography.bodySmall)
            // When allowDeleting is false the button is left out rather than disabled, so the time
            // ends the row.
            if (allowDeleting) {
                IconButton(onClick = onDelete) {
                    Icon(imageVector = Icons.Filled.Delete, contentDescription = null)
                }
            }
        }
    }
}
