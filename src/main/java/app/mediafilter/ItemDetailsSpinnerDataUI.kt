/*
 * Lists the details of one media item as a column: name, path, duration, last-modified date and
 * size, each shown only when it has data. The date uses a 24-hour or 12-hour pattern, chosen from
 * a flag read through the Koin-injected GeneralDataStore. The flag is collected as lifecycle-aware
 * state, so a change in the store recomposes the date row. DataRow lays out each label and value
 * pair.
 */
package app.mediafilter

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.media.MediaModel
import app.util.CommonUtils
import app.util.DateFormats
import com.taldelia.nobluetick.core.shared.data.dataSource.GeneralDataStore
import org.koin.compose.koinInject
import app.resources.StringResources

/**
 * Gives the label 40% and the value 60% of the row's width by weight, so a long value wraps inside
 * its own share. Top alignment keeps the label level with the value's first line.
 */
@Composable
fun DataRow(modifier: Modifier = Modifier, label: String, value: String) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = label,
            modifier = Modifier.weight(0.4f),
            style = MaterialTheme.typography.bodyLarge
        )
        Text(
            text = value,
            modifier = Modifier.weight(0.6f),
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
@Composable
fun ItemDetailsSpinnerDataUI(modifier: Modifier = Modifier, item: MediaModel) {
    val context = LocalContext.current
    val generalDataStore: GeneralDataStore = koinInject()
    // The initial value true means the 24-hour pattern is shown until the store emits its first
    // value.
    val spinnerEnabledFlow = generalDataStore.is24HourFormat().collectAsStateWithLifecycle(true)
    val spinnerIsEnabled by spinnerEnabledFlow

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The bold name is centred above all other rows, with extra bottom padding to separate it
        // from the details.
        Text(
            text = item.name,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .fillMaxWidth()
                .padding(horizontal = 8.dp)
                .padding(bottom = 16.dp),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium
        )

        // An empty path produces no text line rather than a blank gap.
        if (item.path.isNotEmpty()) {
            Text(
                text = item.path,
                style = MaterialTheme.typography.bodyLarge
            )
        }


        // A duration of zero or below hides the row, so items without a positive duration show
        // none.
        if (item.videoDuration > 0) {
            DataRow(
                label = stringResource(StringResources.durationLabel),
                value = CommonUtils.formatDuration(item.videoDuration)
            )
        }

        DataRow(
            label = stringResource(StringResources.dateModifiedLabel),
            value = if (spinnerIsEnabled) {
                // Picks the 24-hour or 12-hour formatter from the stored flag, for the same
                // modification time.
                DateFormats.formatDateTimeSeconds(item.dateModified)
            } else {
                DateFormats.formatDateTimeSeconds12(item.dateModified)
            }
        )
        // A null size skips formatting and leaves fileSize null, which the next check uses to drop
        // the row.
        @SuppressLint("StringFormatInvalid") val fileSize = item.size?.let {
            CommonUtils.formatFileSize(
                it,
                context
            )
        }
        if (fileSize != null) {
            DataRow(
                label = stringResource(StringResources.fileSizeLabel),
                value = fileSize
            )
        }
    }
}
