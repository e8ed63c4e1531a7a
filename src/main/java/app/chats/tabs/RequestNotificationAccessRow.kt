/*
 * Draws a full-width banner that asks for notification access, with the message text on the left
 * and a button on the right that calls onClick. The banner uses the theme's error-container
 * colours, and the button uses primary colours.
 */
package app.chats.tabs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R

@Composable
fun RequestNotificationAccessRow(onClick: () -> Unit) {
  // Setting contentColor here makes the Text below use onErrorContainer by default, so the text
  // needs no colour of its own.
  Surface(
      color = MaterialTheme.colorScheme.errorContainer,
      contentColor = MaterialTheme.colorScheme.onErrorContainer) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically) {
              // weight(1F) gives the message all the width the button leaves free, so long
              // translations wrap instead of pushing the button off the row.
              Text(
                  text = stringResource(R.string.request_notification_access),
                  modifier = Modifier.weight(1F),
                  style = MaterialTheme.typography.bodyMedium)
              // The button label comes from RequestNotificationAccessRowSingletons.content rather
              // than being built here, so changes to the label belong there.
              Button(
                  onClick = onClick,
                  colors =
                      ButtonDefaults.buttonColors(
                          contentColor = MaterialTheme.colorScheme.onPrimary,
                          containerColor = MaterialTheme.colorScheme.primary),
                  shape = RoundedCornerShape(8.dp),
                  content = RequestNotificationAccessRowSingletons.content)
            }
      }
}
