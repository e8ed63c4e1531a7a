/*
 * Shows a full-width, horizontally padded row with the bold italic "ask for more themes" text and
 * a trailing icon, both centered. The content is kept in a top-level composable lambda.
 * AskForMoreThemesRow wraps that lambda in a Box so that a caller's modifier, such as a click
 * handler, applies around the whole row.
 */
package themes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.R

/**
 * Holding the row in a val keeps the content separate from the wrapper, which supplies only the
 * outer modifier.
 */
val askForMoreThemesRowContent: @Composable () -> Unit = {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.ask_for_more_themes),
            fontStyle = FontStyle.Italic,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.bodyLarge
        )
        // The icon is decorative (its contentDescription is null). Its 8dp padding on every side
        // puts 8dp between the text and the 24dp glyph.
        Icon(
            painter = painterResource(R.drawable.ic_more_themes),
            contentDescription = null,
            modifier = Modifier
                .padding(8.dp)
                .size(24.dp)
        )
    }
}

/** The "ask for more themes" footer of the theme screen; [modifier] makes it clickable. */
@Composable
fun AskForMoreThemesRow(modifier: Modifier = Modifier) {
    // The caller's modifier goes on the Box rather than the Row, so the Row's own fillMaxWidth and
    // padding stay fixed.
    Box(modifier = modifier) { askForMoreThemesRowContent() }
}
