/*
 * Shows a full-screen progress view for a database cleanup run by a Koin view model, which is
 * keyed and parameterised by the route id. The screen reads three flows from that view model:
 * state, total count and processed count. The state picks the progress bar style and chooses
 * between the count line and the status message. When the state becomes Finishing, the screen
 * waits 500 ms and then navigates to the DatabaseCleanup destination with the back stack cleared.
 */
package app.cleanup.ui

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.R
import app.ui.commons.FirebaseTrackScreen
import app.chat.ui.CleanupUiState
import app.navigation.AppDestination
import app.navigation.LocalNavController
import app.util.CommonUtils.formatNumber
import kotlinx.coroutines.delay
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Chooses a bar per state. Loading and Error show an indeterminate bar, Progress shows an animated
 * determinate bar and Finishing shows a full bar.
 */
@Composable
fun AnimatedProgressUI(modifier: Modifier = Modifier, state: CleanupUiState) {
    when (state) {
        CleanupUiState.Loading -> {
            LinearProgressIndicator(modifier = modifier)
        }
        is CleanupUiState.Progress -> {
            // Eases toward each new target instead of jumping, so a change from 0.2 to 0.6 is
            // drawn through the values in between.
            val progressAnimation = animateFloatAsState(targetValue = state.progress.toFloat(), label = "")
            LinearProgressIndicator(
                progress = { progressAnimation.value },
                modifier = modifier,
                color = MaterialTheme.colorScheme.tertiary,
                drawStopIndicator = {}
            )
        }
        CleanupUiState.Finishing -> {
            // Fixed at 1f, so the bar stays full during the pause before navigation.
            LinearProgressIndicator(progress = { 1f }, modifier = modifier)
        }
        CleanupUiState.Error -> {
            LinearProgressIndicator(modifier = modifier)
        }
    }
}

/**
 * The screen calls this only when the state is not Progress, so it shows status messages rather
 * than counts.
 */
@Composable
fun AnimatedStateText(modifier: Modifier = Modifier, state: CleanupUiState) {
    // Fades between texts when the state changes; each state shows its status message.
    Crossfade(
        targetState = state,
        modifier = modifier,
        label = ""
    ) { targetState ->
        DatabaseCleanupComposables.StatusMessageContent(targetState.statusMessage)
    }
}

@Composable
fun DatabaseCleanupScreenUI(fullRoute: AppDestination.MediaDatesRoute) {
    FirebaseTrackScreen(fullRoute, "Database cleanup screen, from: ${fullRoute.from}")
    val navHost = LocalNavController.current
    // Keying by the route id gives each id its own view model instance, and the same id is passed
    // to its constructor.
    val databaseCleanupViewModel: MessagesViewModel =
        koinViewModel(key = fullRoute.id) { parametersOf(fullRoute.id) }
    // Collection pauses while the lifecycle is below STARTED and resumes afterwards.
    val uiState = databaseCleanupViewModel.state.collectAsStateWithLifecycle()
    val totalCount = databaseCleanupViewModel.totalCount.collectAsStateWithLifecycle()
    val progress = databaseCleanupViewModel.processedCount.collectAsStateWithLifecycle()

    // Leaves the cleanup screen and clears the back stack once the cleanup is done
    val onCleanupFinished = remember {
        {
            // Popping up to the start destination inclusively empties the back stack, so Back
            // cannot return to this screen. launchSingleTop prevents a duplicate entry.
            navHost.navigate(AppDestination.DatabaseCleanup) {
                popUpTo(navHost.graph.startDestinationId) {
                    inclusive = true
                }
                launchSingleTop = true
            }
        }
    }

    // The effect restarts on every state change. If the state leaves Finishing within 500 ms, the
    // pending delay is cancelled and navigation does not happen.
    LaunchedEffect(key1 = uiState.value) {
        if (uiState.value == CleanupUiState.Finishing) {
            delay(500)
            onCleanupFinished()
        }
    }
    Column(modifier = Modifier.fillMaxSize().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Image(
            painter = painterResource(R.drawable.app_icon),
            contentDescription = "App Icon",
            modifier = Modifier.padding(top = 124.dp, bottom = 32.dp).size(100.dp)
        )
        Text(
            text = stringResource(R.string.database_cleanup_title),
            modifier = Modifier.padding(bottom = 16.dp).fillMaxWidth().padding(horizontal = 32.dp),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineSmall
        )
        AnimatedProgressUI(
            Modifier.fillMaxWidth().padding(horizontal = 32.dp).padding(top = 16.dp).height(8.dp),
            uiState.value
        )

        // Fading on a Boolean means the swap animates only when the screen enters or leaves
        // Progress, not on every count update.
        Crossfade(
            targetState = uiState.value is CleanupUiState.Progress,
            modifier = Modifier.fillMaxWidth(),
            label = ""
        ) { showCount ->
            if (showCount) {
                // Built on each recomposition from the latest flow values: 40 processed of 200
                // total shows the two formatted numbers joined by a slash.
                val text = formatNumber(progress.value) + "/" + formatNumber(totalCount.value)
                Text(
                    text = text,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium
                )
            } else {
                AnimatedStateText(Modifier.fillMaxWidth(), uiState.value)
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
        // Drawn at half opacity with a light weight, so it reads as secondary text under the
        // progress area.
        Text(
            text = stringResource(R.string.database_cleanup_description),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp).alpha(0.5f),
            fontWeight = FontWeight.Light,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodySmall
        )
    }
}
