package app.ui.commons

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

/**
 * A composable element for displaying a string with formatted date.
 *
 * @param modifier Modifier to decorate the element.
 * @param date formatted date string to be displayed.
 */
@Composable
fun DateInList(
    modifier: Modifier = Modifier,
    date: String
) {
    // Shown bold in bodyLarge with onSurface colour; the string is used as given, so any date
    // formatting happens before it is passed in.
    Text(
        text = date,
        modifier = modifier,
        color = MaterialTheme.colorScheme.onSurface,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.bodyLarge
    )
}
