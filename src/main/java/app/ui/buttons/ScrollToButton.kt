/*
 * Draws a circular elevated button with a top or bottom arrow icon that crossfades in and out as
 * show() changes. Nothing is drawn when position is null. Icon and button sizes both scale from a
 * 20 dp base, and the icon resource is chosen from position.
 */
package app.ui.buttons

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.resources.Drawables

@Composable
fun WhatsAppScrollButton(
	modifier: Modifier,
	scale: Float = 1f,
	position: ScrollButtonPosition?,
	show: () -> Boolean,
	onClick: () -> Unit
) {
	// With scale 1 the icon is 20 dp; with scale 1.5 it is 30 dp.
	val scaledIconSize = (20 * scale).dp
	// The button is 1.75 times the icon, so a 20 dp icon gives a 35 dp button; content padding is
	// zero, so this ratio alone sets the margin around the icon.
	val scaledButtonSize = (scaledIconSize.value * 1.75).dp
	if (position != null) {
		// Keyed on position, so the drawable id is rebuilt only when position changes.
		val directionLabelRes: State<Int> = remember(position) {
			derivedStateOf {
				when (position) {
					ScrollButtonPosition.Top -> Drawables.scrollButtonTop
					ScrollButtonPosition.Bottom -> Drawables.scrollButtonBottom
				}
			}
		}
		// show() is read during composition, so the crossfade target only updates when this
		// function recomposes; when it is false the faded-to content is empty.
		Crossfade(targetState = show(), modifier = modifier) { targetState ->
			if (targetState) {
				ElevatedButton(
					onClick = onClick,
					modifier = Modifier.size(scaledButtonSize),
					shape = CircleShape,
					colors = ButtonDefaults.elevatedButtonColors(
						containerColor = MaterialTheme.colorScheme.surface,
						contentColor = MaterialTheme.colorScheme.onSurface
					),
					elevation = ButtonDefaults.elevatedButtonElevation(
						defaultElevation = 4.dp, pressedElevation = 0.dp
					),
					contentPadding = PaddingValues(0.dp)
				) {
					Icon(
						painter = painterResource(directionLabelRes.value),
						contentDescription = null,
						modifier = Modifier.size(scaledIconSize),
						tint = MaterialTheme.colorScheme.onSurface
					)
				}
			}
		}
	}
}
