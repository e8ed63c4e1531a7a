/*
 * Holds composable lambdas, stored as values, that show a file-type option as a text label or an
 * icon. Each lambda checks whether the option is a FileTypeFilter or an ExportFileType. A filter
 * gets the fixed "all files" string resource and a file-open drawable. An export type shows its
 * own name and its own icon resource.
 */
package app.messages.toolbars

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
import app.export.ExportFileType
import app.export.FileTypeFilter
import app.export.FileTypeOption

internal object ComposableSingletonsMessagesToolbarShareSpinner {
    val fileTypeText: @Composable (type: FileTypeOption) -> Unit = { type ->
        when(type) {
            is FileTypeFilter -> {
                Text(
                    text = stringResource(R.string.allFiles),
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            is ExportFileType -> {
                // The export type's name is shown exactly as it is, with no string resource
                // lookup, so it is not translated.
                Text(
                    text = type.name,
                    style = MaterialTheme.typography.bodyMedium
                )
            }

        }
    }
    /**
     * The icon is drawn at 24 dp on the modifier passed in.
     */
    val spinnerIcon: @Composable (modifier: Modifier) -> Unit = {
        Icon(painterResource(R.drawable.baseline_file_download_24), null, it.size(24.dp))
    }
    /**
     * Unlike spinnerIcon, these icons get no modifier, so they keep Icon's default size.
     */
    val shareTypeIcon: @Composable (it: FileTypeOption) -> Unit = {
        when(it) {
            is FileTypeFilter ->  Icon(painterResource(R.drawable.baseline_file_open_24), null, )
            is ExportFileType ->  Icon(painterResource(it.iconRes), null, )
        }
    }
}
