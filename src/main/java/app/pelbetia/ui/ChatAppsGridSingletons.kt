package app.pelbetia.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.ui.commons.HorizontalSpaceWithModifier

/**
 * A dedicated object for UI slots in the Chat Apps grid.
 * This ensures these lambdas are only allocated once and always return the same instance.
 */
object ChatAppsGridSingletons {
    /**
     * Grid item content for the chat apps grid: a 1.dp space.
     */
    val gridListItemLambda: @Composable LazyGridItemScope.() -> Unit = {
        HorizontalSpaceWithModifier(width = 1.dp)
    }
}
