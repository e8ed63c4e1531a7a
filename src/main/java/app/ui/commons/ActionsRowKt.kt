/*
 * Draws a rounded, half-transparent bar with a back button at its start edge and a centred row of
 * action items supplied by the caller. ActionsRow is generic over the action type and never draws
 * an action itself: it calls the content lambda once for each list element. The back button reuses
 * ActionIconButton with a fixed back drawable and passes onClose through as its click handler.
 */
package app.ui.commons

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.fastForEach
import androidx.constraintlayout.compose.ConstraintLayout
import app.ui.icons.IconSource
import app.resources.Drawables

/**
 * Draws the icon an IconSource.Resource names. The icon has no content
 * description, so screen readers get no label for it.
 */
@Composable
fun ActionIconButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    icon: IconSource
) {
    // The container is transparent, so the button shows the background of whatever holds it, such
    // as the half-transparent ActionsRow surface, while the icon is tinted with onSurface.
    IconButton(
        modifier = modifier,
        onClick = onClick,
        colors = IconButtonDefaults.iconButtonColors(
            containerColor = Color.Transparent,
            contentColor = MaterialTheme.colorScheme.onSurface
        ),
        content = {
            when (icon) {
                is IconSource.Resource -> Icon(
                    painter = painterResource(icon.id),
                    contentDescription = null
                )
            }
        })
}

@Composable
fun <T> ActionsRow(
    modifier: Modifier = Modifier,
    onClose: () -> Unit,
    actions: List<T>,
    content: @Composable (action: T) -> Unit,
) {
    // The surface colour at half alpha lets content beneath show through, and the 24dp corners
    // round the whole bar.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(24.dp),
        color = MaterialTheme.colorScheme.surface.copy(alpha = 0.5F),
        content = {
            ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
                // settingsRef anchors the whole Row of actions, not a single settings button.
                val (backRef, settingsRef) = createRefs()
                ActionIconButton(
                    modifier = Modifier.constrainAs(backRef) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        // These links pin the back button to the start edge of the bar, centred
                        // vertically.
                        centerVerticallyTo(parent)
                    },
                    onClick = onClose,
                    icon = IconSource.Resource(Drawables.ICON_BACK),
                )
                Row(
                    modifier = Modifier
                        .padding(horizontal = 8.dp)
                        .constrainAs(settingsRef) {
                            top.linkTo(parent.top)
                            // The action Row is centred across the full width of the bar, whatever
                            // the width of the back button.
                            centerHorizontallyTo(parent)
                            centerVerticallyTo(parent)
                        },
                    horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.End),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The caller's content lambda draws each item in list order; an empty list
                    // leaves only the back button.
                    actions.fastForEach { action ->
                        content(action)
                    }
                }
            }
        })
}
