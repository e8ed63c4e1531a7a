package app.wallpaper.ui

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.R

/**
 * Displays an action item which when clicked will perform the given action.
 *
 * @param size The action item size.
 * @param onClick The action to be performed when the action item is pressed.
 */
@Composable
internal fun AddItem(
    size: Float,
    onClick: () -> Unit
): Unit = Surface(
    shape = CircleShape,
    shadowElevation = 1.dp,
    content = content@ {
        // The CircleShape surface clips the button and its ripple to a circle and draws the 1.dp
        // shadow.
        return@content AddItemContent(onClick, size)
    }
)

@Composable
private fun AddItemContent(onClick: () -> Unit, size: Float) {
    val content: @Composable () -> Unit = { AddItemIcon(size) }
    IconButton(
        onClick,
        colors = IconButtonDefaults.iconButtonColors(contentColor = MaterialTheme.colorScheme.primary),
        content = content
    )
}

@Composable
private fun AddItemIcon(size: Float) {
    // The icon is half the item size, so a size of 56 gives a 28.dp icon. The null description
    // marks it as decorative.
    Icon(
        painterResource(R.drawable.ic_add),
        null,
        Modifier.size(size.dp / 2)
    )
}
