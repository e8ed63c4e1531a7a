package settings.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.koin.androidx.compose.koinViewModel
import app.util.AnalyticsUtils
import app.R
import app.ui.commons.CustomTopAppBar
import app.ui.commons.HorizontalSpace
import app.ui.commons.VerticalSpace
import app.autodelete.model.NotificationState
import app.navigation.NavLocals
import app.autodelete.viewmodel.PackViewModel
import app.autodelete.viewmodel.SettingsViewModel2

/**
 * Composable that displays the notification criteria screen and manages its state.
 * This screen allows the user to select between different notification states (Always Show, Never Show, or Custom Show)
 * and to toggle the enabled switch.
 *
 * The screen consists of a top app bar, a radio group for selecting the notification state, a custom filter screen,
 * and a switch row.
 */
@Composable
fun NotificationCriteriaScreen() {
    val context = LocalContext.current
    val navController = NavLocals.current
    // Keyed on Unit, so the screen view is tracked once each time this screen enters composition,
    // not on every recomposition.
    LaunchedEffect(Unit) {
        AnalyticsUtils.trackScreen(context, "Notification criteria screen")
    }

    // Both ViewModels come from Koin for the current ViewModelStoreOwner, so recompositions get
    // the same instances and their state.
    val settingsViewModel: SettingsViewModel2 = koinViewModel()
    val packViewModel: PackViewModel = koinViewModel()
    // The initial values (the stores' defaults) are only used while the LiveData holds no value
    val selectedOption by settingsViewModel.currentState.observeAsState(NotificationState.AlwaysShow)
    val switchState by settingsViewModel.stateLiveData.observeAsState(false)

    // State to keep track of whether the custom filter screen is enabled
    var customEnabled by remember { mutableStateOf(false) }

    Surface(
        modifier = Modifier.fillMaxSize(),
        content = {
            Column(modifier = Modifier.fillMaxSize()) {
                // Back pops this screen off the navigation stack.
                CustomTopAppBar(
                    title = stringResource(R.string.notification_criteria),
                    onBackClicked = { navController.navigateUp() }
                )

                // Content of the screen
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(16.dp)
                        .verticalScroll(rememberScrollState())
                ) {
                    // Radio buttons for different notification states
                    RadioGroup(
                        selectedOption = selectedOption,
                        expanded = customEnabled,
                        onSelected = { newState ->
                            if (selectedOption != newState) {
                                // The guard above skips the write when the picked option is
                                // already current. Tapping Custom again then only flips expansion:
                                // from Custom and collapsed, one tap expands and a second
                                // collapses, with no setState either time.
                                settingsViewModel.setState(newState) // Update the state in ViewModel
                            }
                            // Toggles when the custom option is picked, collapses for any other option
                            customEnabled = newState == NotificationState.CustomShow && !customEnabled
                        }
                    )

                    // Custom filter screen
                    CustomFilterScreen(packViewModel, customEnabled)

                    VerticalSpace(space = 16.dp)

                    // Row that toggles the enabled state
                    Row(
                        modifier = Modifier
                            .clickable { settingsViewModel.setEnabled(!switchState!!) }
                            .fillMaxWidth()
                            .padding(start = 8.dp, top = 8.dp, bottom = 8.dp)
                            .clip(RoundedCornerShape(8.dp)),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Label for the switch
                        Text(
                            text = stringResource(R.string.enable_switch_label),
                            modifier = Modifier.weight(1f),
                            style = MaterialTheme.typography.bodyLarge
                        )

                        // Shows the enabled state
                        Switch(
                            checked = switchState!!,
                            onCheckedChange = null, // The row handles clicks
                            modifier = Modifier.scale(0.7f)
                        )
                    }
                }
            }
        }
    )
}

/**
 * A composable that renders a row containing a radio button with a label and an optional trailing content.
 *
 * @param selected Whether the radio button is selected.
 * @param label The label displayed next to the radio button.
 * @param content The composable content displayed to the right of the label, empty by default.
 * @param onClick The callback to invoke when the row is clicked.
 */
@Composable
private fun RadioButtonRow(
    selected: Boolean,
    label: String,
    content: @Composable () -> Unit = {},
    onClick: () -> Unit
) {
    // The whole row is the tap target. clickable comes before padding, so the touch area and
    // ripple include the 8dp vertical padding.
    Row(
        modifier = Modifier
            .clickable { onClick() }
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With a null onClick the RadioButton takes no taps of its own. Taps fall through to the
        // row, so onClick fires once from anywhere in the row.
        RadioButton(
            selected = selected,
            onClick = null // The row handles clicks
        )
        HorizontalSpace(space = 16.dp)
        // weight(1f) gives the label all width the button and spacer leave, which pushes the
        // trailing content to the end.
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.bodyLarge
        )
        // The default empty lambda draws nothing, so rows without trailing content end at the
        // label.
        content() // Trailing content
    }
}

/**
 * A composable that renders a group of radio buttons for selecting a notification state.
 *
 * @param selectedOption The currently selected notification state.
 * @param expanded Whether the "Custom Show" option is expanded.
 * @param onSelected A callback invoked when a new option is selected.
 */
@Composable
private fun RadioGroup(
    selectedOption: NotificationState?,
    expanded: Boolean,
    onSelected: (NotificationState) -> Unit
) {
    // selectedOption may be null. Then no row matches and none of the three buttons shows as
    // selected.
    Column(modifier = Modifier.fillMaxWidth()) {
        // Radio button for "Always Show" option
        RadioButtonRow(
            selected = selectedOption == NotificationState.AlwaysShow,
            label = stringResource(R.string.always_show),
            onClick = { onSelected(NotificationState.AlwaysShow) }
        )

        // Radio button for "Never Show" option
        RadioButtonRow(
            selected = selectedOption == NotificationState.NeverShow,
            label = stringResource(R.string.never_show),
            onClick = { onSelected(NotificationState.NeverShow) }
        )

        // Radio button for "Custom Show" option, with an expanding icon
        RadioButtonRow(
            selected = selectedOption == NotificationState.CustomShow,
            label = stringResource(R.string.custom_show),
            content = {
                Icon(
                    painter = painterResource(id = R.drawable.ic_expand_arrow),
                    contentDescription = null,
                    modifier = Modifier
                        .rotate(if (expanded) 180f else 0f) // Rotate the arrow based on expansion state
                        .size(24.dp),
                    tint = MaterialTheme.colorScheme.onSurface
                )
            },
            onClick = { onSelected(NotificationState.CustomShow) }
        )
    }
}
