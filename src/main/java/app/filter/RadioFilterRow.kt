/*
 * Draws one option as a radio indicator followed by its vertically centred label, sized by the
 * caller's modifier.
 */
package app.filter

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.commons.HorizontalSpace

@Composable
fun RadioFilterRow(
    modifier: Modifier = Modifier,
    selected: Boolean,
    text: String
) = Row(
    modifier = modifier,
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically
) {
    // A null onClick leaves the button passive; taps come from the row's clickable modifier.
    RadioButton(
        selected = selected,
        onClick = null
    )
    HorizontalSpace(width = 8.dp)
    // A weight that does not fill lets long labels wrap without stretching short ones.
    Text(
        text = text,
        modifier = Modifier.weight(1F, fill = false),
        style = MaterialTheme.typography.bodyLarge
    )
}
