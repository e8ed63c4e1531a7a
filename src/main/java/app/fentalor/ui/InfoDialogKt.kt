/*
 * Shows a media item's details inside a rounded, tonally raised card: a padded details panel, a
 * hairline divider and a full-width button. The dialog only reports dismissal and keeps no open or
 * closed state, so the caller must stop composing it to close it.
 */
package app.fentalor.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.mediafilter.ItemDetailsSpinnerDataUI
import app.media.MediaModel
import app.ui.commons.VerticalSpace

/**
 * A media file's details (size, date, duration) in a dialog; the button and an outside tap both
 * dismiss it through onDismissRequest.
 */
@Composable
fun InfoDialog(
    item: MediaModel,
    onDismissRequest: () -> Unit,
) {
    Dialog(onDismissRequest = onDismissRequest) {
        // The 32 dp horizontal padding keeps the card away from the edges of the dialog window.
        Surface(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp),
            shape = RoundedCornerShape(24.dp),
            tonalElevation = 6.dp,
        ) {
            Column(modifier = Modifier.fillMaxWidth()) {
                // One spacing value both pads the details panel and sets the gap below it, so
                // changing it moves both together.
                val spacing = 16.dp
                ItemDetailsSpinnerDataUI(Modifier.fillMaxWidth().padding(spacing), item)
                VerticalSpace(spacing)
                HorizontalDivider(
                    modifier = Modifier.fillMaxWidth(),
                    thickness = Dp.Hairline,
                    color = MaterialTheme.colorScheme.outlineVariant,
                )
                // The button spans the card's full width, and its label comes from a lambda held
                // once in InfoDialogSingletons.
                TextButton(
                    onClick = onDismissRequest,
                    modifier = Modifier.align(Alignment.CenterHorizontally).fillMaxWidth(),
                    content = InfoDialogSingletons.dismissButtonContent,
                )
            }
        }
    }
}
