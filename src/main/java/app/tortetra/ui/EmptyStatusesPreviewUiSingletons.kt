/*
 * Supplies one shared composable lambda meant for the content slot of a button whose content runs
 * in a RowScope. The lambda lays out a localized label and a 32dp icon in an inner Row, centered
 * horizontally and vertically with 8dp between them.
 */
package app.tortetra.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R

/**
 * Keeping the lambda in an object means it is built once, on first access, and the same instance
 * is handed to every caller.
 */
object EmptyStatusesPreviewUiSingletons {
    // Button content of the empty statuses screen: label followed by its icon.
    val buttonContent: @Composable RowScope.() -> Unit = {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = stringResource(R.string.empty_statuses_button))
            // A null contentDescription makes accessibility services skip the icon, so the label
            // text alone describes the button.
            Icon(
                painter = painterResource(R.drawable.ic_empty_statuses_button),
                contentDescription = null,
                modifier = Modifier.size(32.dp)
            )
        }
    }
}
