/*
 * Holds the grid-size icon as one composable lambda inside an object, so every caller gets the
 * same instance. The icon is tinted onSurface and sized 24 dp after the caller's modifier.
 */
package features.fentalor.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.resources.Drawables

object TopBarSingletons {
    private val topBarIcon: @Composable (Modifier) -> Unit = { modifier ->
        Icon(
            painter = painterResource(id = Drawables.gridSizeIcon),
            contentDescription = null,
            modifier = modifier.then(Modifier.size(24.dp)),
            tint = MaterialTheme.colors.onSurface
        )
    }

    val topBarIconLambda: @Composable (Modifier) -> Unit = topBarIcon
}
