package app.navdrawer.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.navdrawer.ApplyResult
import app.navdrawer.NavDrawerItemTwo
import app.navdrawer.NavItemAction
import app.navigation.AppDestination
import app.setup.SetupStatusChecker
import kotlinx.coroutines.delay
import org.koin.compose.koinInject
import settings.ui.childs.RedDotBadge

/**
 * One drawer row: icon and title, the item's switch when it has one, and a red dot on the setup
 * item while the setup is incomplete.
 */
@Composable
fun NavDrawerItemRow(modifier: Modifier = Modifier, item: NavDrawerItemTwo, onClick: () -> Unit) {
    val statusChecker = koinInject<SetupStatusChecker>()
    val lifecycleState = LocalLifecycleOwner.current.lifecycle.currentStateFlow.collectAsState()
    // Null means no status check has finished, and it keeps its value across recompositions.
    val statusState = remember { mutableStateOf<Boolean?>(null) }
    val action = item.action
    // While the setup destination is shown and resumed, re-check its status every two seconds
    LaunchedEffect(action, lifecycleStateOf(lifecycleState)) {
        // Destination and lifecycle are checked once on entry. The loop below never re-checks
        // them and ends only when its coroutine is cancelled, which delay observes.
        if (action !is NavItemAction.NavigationAction || lifecycleStateOf(lifecycleState) != Lifecycle.State.RESUMED
            || action.destination != AppDestination.Setup) {
            return@LaunchedEffect
        }
        while (true) {
            // Waiting comes first, so the first result arrives about 2000 ms after start.
            // Until then the status stays null and no indicator shows.
            delay(2000L)
            setSetupStatus(statusState, statusChecker.hasAllPermissions())
        }
    }
    val shape = RoundedCornerShape(16.dp)
    // Clipping comes first in the chain, then the click, and the caller's modifier is appended
    // last.
    Surface(
        modifier = Modifier.clip(shape).clickable { onClick() }.then(modifier),
        shape = shape,
        color = Color.Transparent,
        contentColor = MaterialTheme.colorScheme.primary
    ) {
        NavDrawerItemContent(item, statusState)
    }
}

fun lifecycleStateOf(lifecycleState: State<Lifecycle.State>): Lifecycle.State = lifecycleState.value

@Composable
fun NavDrawerItemContent(item: NavDrawerItemTwo, statusState: State<Boolean?>) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Row(
            modifier = Modifier.weight(1f).padding(end = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(painter = painterResource(item.iconRes), contentDescription = null)
            Text(item.title.asString(), style = MaterialTheme.typography.titleMedium)
        }
        // The badge and indicator go into the outer row, beside the weighted inner row.
        val badge = item.switchStatus
        if (badge is ApplyResult.Applied) {
            // The switch only shows the state; the row's click changes it.
            Switch(checked = badge.applied, onCheckedChange = null, modifier = Modifier.alpha(0.7f))
        }
        // The indicator is shown only once a check reported an incomplete setup; true shows
        // nothing, as does null.
        if (setupStatusOf(statusState) == false) {
            RedDotBadge()
        }
    }
}

fun setupStatusOf(statusState: State<Boolean?>): Boolean? {
    // Null means no status check has completed yet.
    return statusState.value
}

fun setSetupStatus(statusState: MutableState<Boolean?>, status: Boolean?) {
    statusState.value = status
}
