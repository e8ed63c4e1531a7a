/*
 * Draws one pack as a round clickable icon whose tint shows whether it is the selected pack. Both
 * colors animate toward new targets when the selection changes. A click only calls the given
 * callback, so the caller owns the selection state.
 */
package brisaVio

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.chat3.ChatApp

@Composable
fun LockedPacksSelectionItemUI(
    modifier: Modifier = Modifier,
    pack: ChatApp,
    selectedPack: ChatApp?,
    onClick: () -> Unit
) {
    // Uses equality, so a null selectedPack never matches and every pack then shows as unselected.
    val isSelected = pack == selectedPack
    val backgroundColor by animateColorAsState(
        targetValue = when {
            isSelected -> MaterialTheme.colorScheme.surface
            else -> MaterialTheme.colorScheme.surface
        },
        label = ""
    )

    // Unselected packs get a half-transparent icon
    val contentColor by animateColorAsState(
        targetValue = when {
            isSelected -> MaterialTheme.colorScheme.primary
            else -> MaterialTheme.colorScheme.primary.copy(alpha = 0.5f)
        },
        label = ""
    )

    // Clipping before clickable keeps the touch ripple inside the circle.
    Surface(
        modifier = modifier.clip(CircleShape).then(Modifier.clickable { onClick() }),
        shape = CircleShape,
        color = backgroundColor,
        contentColor = contentColor,
        tonalElevation = 0.dp,    // No elevation/shadow
        shadowElevation = 0.dp,
        border = null
    ) {
        // The icon is 24dp with 8dp padding on each side, so the circle is 40dp across.
        Icon(
            painter = painterResource(id = pack.iconRes),
            contentDescription = null,
            modifier = Modifier
                .padding(8.dp)
                .size(24.dp),
            tint = contentColor
        )
    }
}
