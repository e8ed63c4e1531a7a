/*
 * Holds two shared composable lambdas that draw the confirm and dismiss labels as button content
 * inside a row scope.
 */
package messages.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R

object DeleteDialogSingletons {
    val firstButtonText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.confirm_button_label))
    }

    val secondButtonText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.dismiss_button_label))
    }
}
