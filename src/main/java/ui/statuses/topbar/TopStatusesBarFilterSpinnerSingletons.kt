/*
 * Holds the composable lambdas the filter spinner uses for its trigger icon, item labels and item
 * icons. Keeping them as fields of one object hands the spinner the same lambda instances on each
 * recomposition, instead of new ones built at each call.
 */
package ui.statuses.topbar

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import statuses.data.MediaType

internal object TopStatusesBarFilterSpinnerSingletons {

	val spinnerLambda: @Composable (Modifier) -> Unit = { spinnerIcon(it) }
	val itemTextLambda: @Composable (MediaType) -> Unit = { filterItemText(it) }
	val itemIconLambda: @Composable (MediaType) -> Unit = { filterItemIcon(it) }
}

// The modifier handed in by the spinner opens its menu; the icon always uses a fixed size.
@Composable
private fun spinnerIcon(modifier: Modifier) {

	Icon(
		painter = painterResource(R.drawable.filter),
		contentDescription = null,
		modifier = modifier.size(24.dp),
	)
}

/**
 * Uses the icon resource the MediaType supplies, at the default Icon size.
 */
@Composable
private fun filterItemIcon(it: MediaType) {

	Icon(
		painter = painterResource(it.iconRes),
		contentDescription = null
	)
}

/**
 * The label comes from the type's string resource, set in bodyLarge.
 */
@Composable
private fun filterItemText(it: MediaType) {
	Text(
		text = stringResource(it.labelRes),
		style = MaterialTheme.typography.bodyLarge,
	)
}
