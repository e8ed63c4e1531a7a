/*
 * Holds the content lambdas for the voice-note search dialog: a message block and the two button
 * labels. Callers pass these properties straight into the dialog's text slot and the buttons'
 * content slots.
 */
package app.voicenote

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import app.resources.StringResources

object VoiceNoteDialogComposables {

    /**
     * The RowScope receiver matches the content parameter type of TextButton, which is why the
     * label functions are RowScope extensions.
     */
    val dismissButtonLabel: @Composable (RowScope.() -> Unit) =
        { DismissLabel() }

    val confirmButtonLabel: @Composable (RowScope.() -> Unit) =
        { ConfirmLabel() }

    /**
     * This is used as the dialog's text slot, not its title, despite the name.
     */
    val titleContent: @Composable () -> Unit =
        { TitleText() }

    @Composable
    fun TitleText() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                buildAnnotatedString {
                    // The result is the resource message, a blank line, and then a fixed label in
                    // bold.
                    append(stringResource(StringResources.askSearchVoiceNotesMessage))
                    append("\n\n")
                    withStyle(
                        style = SpanStyle(
                            fontWeight = FontWeight.Bold
                        )
                    ) {
                        append("WhatsApp Voice Notes")
                    }
                }
            )
        }
    }

    @Composable
    fun RowScope.DismissLabel() {
        Text(stringResource(StringResources.dismissButtonText))
    }

    @Composable
    fun RowScope.ConfirmLabel() {
        Text(stringResource(StringResources.okButtonText))
    }
}
