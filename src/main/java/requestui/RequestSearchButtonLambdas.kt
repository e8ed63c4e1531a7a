/*
 * Holds the two button label bodies as RowScope composable lambdas stored in object fields, so
 * RequestSearchButton can pass them as button content. Both show centred labelLarge text; the
 * folder label adds a bold path line under a localized string.
 */
package requestui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import app.resources.StringResources

internal object RequestSearchButtonLambdas {
    val folderTextLambda: @Composable (RowScope.() -> Unit) = {
        Text(
            text = buildAnnotatedString {
                append(
                    stringResource(StringResources.select_statuses_folder),
                )
                // The line break puts the bold folder path on its own line beneath the localized
                // prompt.
                append("\n")
                withStyle(
                    style = SpanStyle(fontWeight = FontWeight.Bold),
                ) {
                    // The path is a literal rather than a resource, so it reads the same in every
                    // locale.
                    append("(WhatsApp/Media/.Statuses)")
                }
            },
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelLarge,
        )
    }
    val labelTextLambda: @Composable (RowScope.() -> Unit) = {
        Text(
            text = stringResource(StringResources.report_folder_issue),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}
