/*
 * Holds one shared composable lambda for an animated label. It takes a Boolean and shows one of
 * two localized strings in the theme's bodyLarge style, with true picking the last-page label.
 */
package onboarding2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources.StringResources

/**
 * The lambda lives in an object, so it is created once and every caller reuses that same instance.
 */
object OnBoardingScreenSingletons {
    // Content of the animated label; the text depends on whether the last page is shown
    val composableLambda: @Composable AnimatedContentScope.(Boolean) -> Unit = { isLastPage ->
        if (isLastPage) {
            Text(
                text = stringResource(StringResources.lastPageLabel),
                style = MaterialTheme.typography.bodyLarge
            )
        } else {
            Text(
                text = stringResource(StringResources.pageLabel),
                style = MaterialTheme.typography.bodyLarge
            )
        }
    }
}
