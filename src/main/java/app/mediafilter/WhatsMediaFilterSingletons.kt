/*
 * Holds two composable lambdas that render the primary and secondary button labels as small body
 * text from string resources. They are stored as vals in an object, so every caller gets the same
 * lambda instances instead of new ones being built at each use.
 */
package app.mediafilter

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources.StringResources

internal object WhatsMediaFilterSingletons {
    val primaryButtonLambda: @Composable RowScope.() -> Unit = { renderPrimaryButton(this) }

    val secondaryButtonLambda: @Composable RowScope.() -> Unit = { renderSecondaryButton(this) }

    @Composable
    private fun renderPrimaryButton(scope: RowScope) {
        Text(text = stringResource(StringResources.primaryButtonText), style = MaterialTheme.typography.bodySmall)
    }

    @Composable
    private fun renderSecondaryButton(it: RowScope) {
        Text(text = stringResource(StringResources.secondaryButtonText), style = MaterialTheme.typography.bodySmall)
    }
}
