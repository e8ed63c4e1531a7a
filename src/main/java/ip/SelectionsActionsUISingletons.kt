/*
 * Holds the composable lambdas used by SelectionsActionsUI as object properties, so the same
 * lambda instances are passed on every recomposition instead of new ones being built each time.
 */
package ip

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.resources.Drawables
import app.chat3.UiText

internal object SelectionsActionsUISingletons {

    /**
     * The delete button's icon, drawn at 24 dp with no content description.
     */
    val deleteIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(Drawables.delete),
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )
    }

    // the modifier handed in by the spinner opens its menu
    val selectAllIconLambda: @Composable (Modifier) -> Unit = {
        Icon(
            painter = painterResource(Drawables.selectAll),
            contentDescription = null,
            modifier = it.size(24.dp)
        )
    }

    /**
     * Draws one spinner entry from its asString() text, centered, in the bodyLarge style.
     */
    val itemTextLambda: @Composable (UiText.FormattedLogMessage) -> Unit = {
        Text(
            text = it.asString(),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}
