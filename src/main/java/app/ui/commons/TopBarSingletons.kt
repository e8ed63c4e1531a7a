/*
 * Keeps the top bar icon and actions as single lambda instances, so every caller passes the same
 * objects on each recomposition.
 */
package app.ui.commons

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import app.resources.Drawables

object TopBarSingletons {

    val iconLambda: @Composable (() -> Unit) = {
        renderIcon()
    }

    val actionsLambda: @Composable (RowScope.() -> Unit) = {
        renderTopBarActions()
    }

    @Composable
    private fun RowScope.renderTopBarActions() {
        // The top bar shows no actions.
    }

    @Composable
    private fun renderIcon() {
        // A null contentDescription leaves this icon unannounced by accessibility services,
        // marking it as decorative.
        Icon(
            painter = painterResource(Drawables.topBarIcon),
            contentDescription = null
        )
    }
}
