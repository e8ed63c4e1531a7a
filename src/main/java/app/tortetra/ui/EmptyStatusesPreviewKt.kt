/*
 * Shows a centered message for an empty status list, with a button below it that asks a
 * Koin-injected ChatAppHelper to open WhatsApp. The text and button sit in a top-aligned column
 * with a 16dp gap between them. The caller passes the message as a lambda that returns a string
 * resource id. The button itself is fixed to WhatsApp's package name.
 */
package app.tortetra.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.R
import app.chat3.ChatApp
import app.chatui.ChatAppHelper
import app.ui.commons.VerticalSpace
import org.koin.compose.koinInject

@Composable
fun EmptyStatusesPreview(
    modifier: Modifier = Modifier,
    emptyTextRes: () -> Int,
) {
    // Resolved from the Koin graph on each composition, so a ChatAppHelper binding must exist, or
    // the call fails at runtime.
    val helper = koinInject<ChatAppHelper>()
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // emptyTextRes is called during composition, so a caller can change the message by
        // changing the id it returns. The id must be a real string resource, or stringResource
        // throws.
        Text(
            text = stringResource(emptyTextRes()),
            modifier = Modifier
                .padding(horizontal = 32.dp)
                .fillMaxWidth(),
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge,
        )
        VerticalSpace(height = 16.dp)
        // The click passes WhatsApp's package name to openApp. A hairline onPrimary border
        // outlines the primary-filled button as thinly as the device can draw it.
        Button(
            onClick = { helper.openApp(ChatApp.WhatsApp.packageName()) },
            colors = ButtonDefaults.buttonColors(
                containerColor = MaterialTheme.colorScheme.primary,
                contentColor = MaterialTheme.colorScheme.onPrimary,
            ),
            border = BorderStroke(
                width = Dp.Hairline,
                color = MaterialTheme.colorScheme.onPrimary,
            ),
            content = {
                Text(text = stringResource(R.string.label_select_whatsapp))
            },
        )
    }
}
