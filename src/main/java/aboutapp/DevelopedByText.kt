/*
 * Builds one annotated string from the localized label, a space and an italic name span, and shows
 * it in bodyMedium.
 */
package aboutapp

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.withStyle
import app.resources.StringResources

/** "Developed by" and the developer's name in italics. */
@Composable
fun DevelopedByText(modifier: Modifier = Modifier) {
    val text = buildAnnotatedString {
        append(stringResource(StringResources.developedBy))
        append(" ")
        // Only text appended inside withStyle is italic; the label and the space before it keep
        // the normal style.
        withStyle(SpanStyle(fontStyle = FontStyle.Italic)) { append("Alex Morgan") }
    }
    Text(text = text, modifier = modifier, style = MaterialTheme.typography.bodyMedium)
}
