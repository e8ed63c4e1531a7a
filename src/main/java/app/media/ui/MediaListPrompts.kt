/*
 * Placeholders for a media grid with nothing to show: a centred message with a button that asks
 * for storage access, or a centred no-media text. Only the permission message comes from the
 * caller.
 */
package app.media.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import requestui.RequestPermissionButton

/** Storage access is missing: the message and a button that asks for it. */
@Composable
fun PermissionRequestContent(modifier: Modifier = Modifier, text: String, onClick: () -> Unit) {
    // spacedBy with CenterVertically keeps 16dp between the text and the button and centres the
    // pair as one group; the padding is added after the caller's modifier.
    Column(
        modifier = modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = text, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyLarge)
        RequestPermissionButton(text = stringResource(R.string.grant_access), onClick = onClick)
    }
}

/** The grid has nothing to show. */
@Composable
fun NoMediaContent(modifier: Modifier = Modifier.fillMaxSize(), onClick: () -> Unit) {
    // A caller's own modifier replaces the default fillMaxSize, so the centring then uses only the
    // size that modifier gives.
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Text(text = stringResource(R.string.no_media), style = MaterialTheme.typography.bodyLarge)
    }
}
