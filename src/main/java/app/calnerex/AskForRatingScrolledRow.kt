/*
 * Shows a full-width strip that scrolls the view model's rating texts across the screen, but only
 * on the main, list, chat and detail routes. The rating list comes from a flow, the pending flag
 * from LiveData, and the route from the back stack. All three feed one visibility condition, which
 * drives both the enter/exit animation and a fading alpha. The scrolling row calls dismissRating
 * once it has scrolled to its end, and the icon button calls requestRating.
 */
package app.calnerex

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.compose.currentBackStackEntryAsState
import app.navigation.LocalNavController
import app.navigation.AppDestination
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun AskForRatingScrolledRow() {


    val navController = LocalNavController.current

    val viewModel = koinViewModel<AskForRatingViewModel>()

    val ratingState = viewModel.rating.collectAsStateWithLifecycle()
    // The initial true keeps the strip hidden until the LiveData delivers its first value.
    val isPending = viewModel.isPending.observeAsState(true)

    val currentEntry by navController.currentBackStackEntryAsState()

    // Derived visibility state based on the current route
    val shouldShowRating = remember {
        // This is recomputed only when the back stack entry changes; it is false while no entry
        // exists yet.
        derivedStateOf {
            val currentDestination = currentEntry?.destination

            currentDestination != null && (
                currentDestination.hasRoute(AppDestination.MainRoute::class) ||
                        currentDestination.hasRoute(AppDestination.ListRoute::class) ||
                        currentDestination.hasRoute(AppDestination.ChatRoute::class) ||
                        currentDestination.hasRoute(AppDestination.DetailRoute::class)
            )
        }
    }

    // The alpha uses the same condition as AnimatedVisibility, so the surface fades as it enters
    // or leaves.
    val alpha by animateFloatAsState(
        targetValue = if (ratingState.value.isNotEmpty() && shouldShowRating.value && !isPending.value) 1f else 0f,
        label = ""
    )

    AnimatedVisibility(visible = ratingState.value.isNotEmpty() && shouldShowRating.value && !isPending.value) {
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .alpha(alpha)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The weight gives the row all the width the close button does not take.
                AutoScrollLazyRow(
                    list = ratingState.value,
                    modifier = Modifier
                        .weight(1f),
                    itemContent = { item ->
                        Text(item.text)
                    },
                    onLastIndex = {
                        viewModel.dismissRating()
                    }
                )

                IconButton(
                    onClick = { viewModel.requestRating() },
                ) {
                    Icon(Icons.Default.Close, contentDescription = "Close")
                }
            }
        }
    }
}
