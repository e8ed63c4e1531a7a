/*
 * Builds the flat, titled top bar of the statuses screen, with the grid-size row followed by the
 * media filter spinner in its action slot. It holds no state and only forwards the caller's
 * callbacks to those two children.
 */
package ui.statuses.topbar

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.media.GridSizeChangeState
import app.ui.commons.CustomTopAppBar
import statuses.data.MediaType

@Composable
fun StatusesTopAppBar(
	onBack: () -> Unit,
	isSpinnerEnabled: () -> Boolean,
	currentMediaFilter: () -> List<MediaType>,
	onFilterUpdate: (MediaType) -> Unit,
	onGridChange: (GridSizeChangeState) -> Unit,
) {
	CustomTopAppBar(
		title = stringResource(R.string.statuses),
		onBack = onBack,
		elevation = 0.dp,
		actions = {
			GridModificationRow(onGridSizeChange = onGridChange)
			TopStatusesBarFilterSpinner(
				onFilterUpdate = onFilterUpdate,
				isSpinnerEnabled = isSpinnerEnabled,
				currentMediaFilter = currentMediaFilter
			)
		},
	)
}
