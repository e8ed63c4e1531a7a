/*
 * Shows a confirmation dialog for deleting one media item, with an optional tick box whose state
 * is handed back when the user confirms. The local callbacks are wrapped in a
 * RatingRequestCallback object that TwoTonesDialogUI calls. The title depends on the item type,
 * and the body holds a message plus a tappable row that flips the tick box. The dialog only
 * reports the user's choice through its callbacks and does not delete anything itself.
 */
package app.mediafilter

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.media.MediaType
import callbacks.RatingRequestCallback
import velsalio.TwoTonesDialogUI
import app.resources.StringResources

@Composable
fun ConfirmDeleteWhatsMediaItemDialogUI(
    itemType: MediaType,
    onConfirm: (Boolean) -> Unit,
    onDismiss: () -> Unit
) {
    // Starts unticked for each new dialog, so confirming without touching the row reports false.
    val (cleanOriginal, setCleanOriginal) = remember { mutableStateOf(false) }
    val context = LocalContext.current


    TwoTonesDialogUI(
        object : RatingRequestCallback {
            override fun onDismiss() {
                onDismiss()
            }

            override fun onConfirm() {
                // Sends the tick-box state with the confirmation, so the caller decides from one
                // Boolean whether the original is cleaned too.
                onConfirm(cleanOriginal)
            }
        },
        title = remember(itemType) {
            // Only VIDEO gets the video-specific question, and every other type falls back to the
            // generic media one. The remember key rebuilds the title when the type changes.
            if (itemType == MediaType.VIDEO) context.getString(StringResources.deleteVideoQuestion)
            else context.getString(StringResources.deleteMediaQuestion)
        },
        mainText = stringResource(StringResources.deleteDialogMainText),
        confirmButtonText = stringResource(StringResources.deleteConfirmButton),
        body = {


            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(text = stringResource(StringResources.deleteDialogMessage))
                // Tapping anywhere on the row toggles the checkbox
                Row(
                    modifier = Modifier.fillMaxWidth()
                        .clickable {
                            // Each tap flips the flag, so two taps (false, true, false) leave the
                            // original untouched.
                            setCleanOriginal(!cleanOriginal)
                        },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The tick box has no click handler of its own, so the row's clickable is the
                    // only way to change the state.
                    Checkbox(
                        checked = cleanOriginal,
                        onCheckedChange = null, // Null result in unfocusable
                        modifier = Modifier.alpha(0.75f)
                    )
                    Text(
                        text = stringResource(StringResources.cleanOriginalLabel),
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
            }


        },
        confirmColor = MaterialTheme.colorScheme.error
    )


}
