/*
 * Holds two composable lambdas that are created once and returned by the getters, so every caller
 * gets the same instance across recompositions. One shows a medium-sized loading indicator. The
 * other is meant for a button row and draws the item action icon at 24 dp and 70% opacity.
 */
package app.wallpaper.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ui.loading.LoadingIndicator
import app.ui.loading.ProgressSize
import app.R

object ItemsListSingletons {

    private val mediumTextLambda: @Composable () -> Unit = { MediumText() }

    private val outlinedButtonIconLambda: @Composable RowScope.() -> Unit = { OutlinedButtonIcon() }

    fun getMediumTextLambda(): @Composable (() -> Unit) = mediumTextLambda

    fun getOutlinedButtonIconLambda(): @Composable (RowScope.() -> Unit) = outlinedButtonIconLambda

    @Composable
    fun OutlinedButtonIcon() {
        Icon(
            painterResource(R.drawable.ic_item_action),
            null,
            Modifier
                .size(24.dp)
                .alpha(0.7f)
        )
    }

    @Composable
    fun MediumText() {
        LoadingIndicator(size = ProgressSize.Medium)
    }
}
