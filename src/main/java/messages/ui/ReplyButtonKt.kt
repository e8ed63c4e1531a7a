/*
 * Renders a button whose label is a string resource formatted with appName, and passes clicks to
 * onReplyClicked.
 */
package messages.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.resources.StringResources

@Composable
fun ReplyButton(
    modifier: Modifier,
    appName: String,
    onReplyClicked: () -> Unit
) {
    Button(
        onClick = onReplyClicked,
        modifier = modifier.fillMaxWidth(0.7f),
        content = {
            val label = stringResource(StringResources.replyButtonLabel, appName)
            Text(
                text = label,
                textAlign = TextAlign.Center
            )
        }
    )
}
