/*
 * Draws a transparent row of three icons for resizing the status grid: an expand button, a plain
 * grid icon and a collapse button. The two buttons only report a GridSizeChangeState to the caller
 * through onGridSizeChange. The row keeps no state of its own, so the caller decides how the grid
 * actually changes.
 */
package ui.statuses.topbar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.R
import app.media.GridSizeChangeState

@Composable
internal fun GridModificationRow(
	modifier: Modifier = Modifier,
	onGridSizeChange: (GridSizeChangeState) -> Unit,
) {
	// One size shared by all three icons so they line up at the same height in the row.
	val iconSize = 20.dp

	// The transparent background lets the app bar colour show through, while contentColor tints
	// each icon below that sets no tint of its own.
	Surface(
		modifier = modifier,
		color = Color.Transparent,
		contentColor = MaterialTheme.colorScheme.onSurfaceVariant
	) {

		Row(
			horizontalArrangement = Arrangement.Start,
			verticalAlignment = Alignment.CenterVertically,
		) {

			IconButton(onClick = { onGridSizeChange(GridSizeChangeState.Expand) }) {
				Icon(
					painter = painterResource(R.drawable.open_in_full),
					contentDescription = null,
					modifier = Modifier.size(iconSize),
				)
			}

			// Not wrapped in a button, so it sits between the two actions as a static marker and
			// takes no clicks.
			Icon(
				painter = painterResource(R.drawable.view_module),
				contentDescription = null,
				modifier = Modifier.size(iconSize),
			)

			IconButton(onClick = { onGridSizeChange(GridSizeChangeState.Collapse) }) {

				Icon(
					painter = painterResource(R.drawable.close_fullscreen),
					contentDescription = null,
					modifier = Modifier.size(iconSize),
				)
			}
		}
	}
}
