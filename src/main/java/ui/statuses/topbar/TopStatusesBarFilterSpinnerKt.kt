/*
 * Shows a filter dropdown listing every MediaType, built on the shared spinnerLayoutFull. Choosing
 * an item passes it straight to onFilterUpdate. The current selection is read through
 * currentMediaFilter and shown as a check mark after each selected item, so several types can be
 * marked at once.
 */
package ui.statuses.topbar

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.R
import app.ui.spinner.spinnerLayoutFull
import statuses.data.MediaType

@Composable
fun TopStatusesBarFilterSpinner(
	modifier: Modifier = Modifier,
	onFilterUpdate: (MediaType) -> Unit,
	isSpinnerEnabled: () -> Boolean,
	currentMediaFilter : () -> List<MediaType>,
) {
	// values() builds a new array on each call, so remember keeps one list across recompositions,
	// in the enum's declaration order.
	val filterItems = remember { MediaType.values().toList() }

	spinnerLayoutFull(
		modifier = modifier,
		isEnabled = isSpinnerEnabled(),
		color = MaterialTheme.colorScheme.onSurface,
		dropdownItemObjects = filterItems,
		spinnerLayoutIconLambda = TopStatusesBarFilterSpinnerSingletons.spinnerLambda,
		itemTextLambda = TopStatusesBarFilterSpinnerSingletons.itemTextLambda,
		itemIconLambda = TopStatusesBarFilterSpinnerSingletons.itemIconLambda,
		afterItemsContent = {
			// Check mark next to the media types that are currently selected
			if (currentMediaFilter().contains(it)) {
				Icon(
					painter = painterResource(R.drawable.done),
					contentDescription = null,
					modifier = Modifier.size(24.dp)
				)
			}
		},
		onClick = onFilterUpdate,
		dropdownBackgroundColor = MaterialTheme.colorScheme.surface,
		dropdownBorderSize = 8.dp
	)
}
