/*
 * Draws a translucent row of up to three small labels for one media item: the formatted file size,
 * the date, and a count from extraArg. Each label appears only when its input is non-null, so with
 * all three absent the row is empty. The date text is computed once per input pair and cached
 * across recompositions.
 */
package app.torrarex

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.util.CommonUtils
import app.util.DateFormats
import app.resources.StringResources

@Composable
fun MediaDetailedRowUI(
    modifier: Modifier = Modifier,
    dateMillis: Long?,
    fileSize: Long?,
    extraArg: (() -> Any)? = null,
    use24Hour: Boolean
) {
    // Keyed on both inputs, so toggling use24Hour reformats the same timestamp without a new date
    // value.
    val dateStr = remember(dateMillis, use24Hour) {
        when {
            // A null date gives a null string, which drops the date label below.
            dateMillis == null -> null
            use24Hour -> {
                DateFormats.formatShortDateTime(dateMillis)

            }

            else -> {
                DateFormats.formatShortDateTime12(dateMillis)
            }
        }
    }
    // Half-alpha surface colour lets the content behind the row show through.
    Surface(
        modifier = modifier,
        color = MaterialTheme.colorScheme.surface.copy(alpha = 0.5f),
        tonalElevation = 6.dp
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            fileSize?.let {
                Text(
                    text = CommonUtils.formatFileSize(it, LocalContext.current),
                    style = MaterialTheme.typography.bodySmall
                )
            }
            dateStr?.let {
                Text(
                    text = dateStr,
                    style = MaterialTheme.typography.bodySmall
                )
            }

            extraArg?.let {
                // extraArg is called on every recomposition of this row, and its result fills the
                // countFormat string resource.
                val countText = stringResource(StringResources.countFormat, it())
                Text(
                    text = countText,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}
