/*
 * Supplies the button labels and message body for the chat-head permission dialog as composable
 * lambdas held on an object. ChatHeadRequestPermissionDialog plugs them into an AlertDialog, and
 * the body picks one of two messages when it composes.
 */
package app.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.permission2.PermissionIntents
import app.resources.StringResources

internal object ChatHeadPermissionComposables {

    /**
     * Labels the confirm button, which ChatHeadRequestPermissionDialog wires to onOk.
     */
    val firstButtonContent: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(StringResources.chatHeadConfirmLabel))
    }
    val secondButtonContent: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(StringResources.dismissButtonLabel))
    }
    /**
     * Spans the full dialog width and centres the chosen message horizontally, anchored at the
     * top.
     */
    val dialogContent: @Composable () -> Unit = {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Evaluated during composition, so the message reflects what isBubbleHandler returns
            // at the time this content composes or recomposes.
            if (PermissionIntents.isBubbleHandler()) {
                Text(text = stringResource(StringResources.chatHeadMessageBubbleHandler))
            } else {
                Text(text = stringResource(StringResources.chatHeadMessageDefault))
            }
        }
    }
}
