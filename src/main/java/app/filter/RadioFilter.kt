/*
 * Renders every sorting criterion as a selectable radio row inside a wrapping flow layout and
 * reports taps to the caller. RadioFilter derives a landscape flag from the screen size and passes
 * it down to layoutFilterOptions. That function reads the current criterion through the supplied
 * lambda for each row, so the selection state stays with the caller and changes only when the
 * caller's value changes after onSortingUpdate.
 */
package app.filter

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlin.enums.EnumEntries
import mediafilter.SortingCriteria

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun RadioFilter(
    modifier: Modifier = Modifier,
    currentSortingUpdate: () -> SortingCriteria,
    onSortingUpdate: (SortingCriteria) -> Unit,
) {
    // Entries keep the enum's declaration order, which is the order the rows appear in.
    val values = remember { SortingCriteria.entries }

    val configuration = LocalConfiguration.current
    val screenHeightDp = configuration.screenHeightDp
    val screenWidthDp = configuration.screenWidthDp
    // Keyed on both dimensions so the derived flag is rebuilt after rotation or resize; for
    // example, 800 wide by 400 high gives true.
    val isLandscapeState = remember(screenHeightDp, screenWidthDp) {
        derivedStateOf {
            isLandscape(
                screenHeightDp = screenHeightDp,
                screenWidthDp = screenWidthDp
            )
        }
    }

    FlowRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(24.dp)
    ) {
        layoutFilterOptions(
            entries = values,
            currentSortingUpdate = currentSortingUpdate,
            onSortingUpdate = onSortingUpdate,
            isLandscapeState = isLandscapeState
        )
    }
}

/**
 * Whether the screen is wider than it is tall.
 */
private fun isLandscape(
    screenHeightDp: Int,
    screenWidthDp: Int
) = screenWidthDp > screenHeightDp

/**
 * Reads the current orientation state.
 */
private fun isSelected(
    isLandscapeState: State<Boolean>
) = isLandscapeState.value

/**
 * Lays out one radio row per sorting option inside the [FlowRowScope].
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun FlowRowScope.layoutFilterOptions(
    entries: EnumEntries<SortingCriteria>,
    currentSortingUpdate: () -> SortingCriteria,
    onSortingUpdate: (SortingCriteria) -> Unit,
    isLandscapeState: State<Boolean>
) = entries.forEach {
    // Only the entry equal to the caller's current criterion is drawn as selected.
    val isSelected = it == currentSortingUpdate()
    // Clip comes before clickable so the ripple follows the 8dp rounded corners, and padding comes
    // after so the 8dp vertical space is part of the tap area; the click lambda is remembered per
    // callback and ordinal.
    RadioFilterRow(
        modifier = Modifier.getModifierAccordingToScreenParameters(isSelected(isLandscapeState))
            .clip(RoundedCornerShape(8.dp))
            .clickable(
                onClick = remember(onSortingUpdate, it.ordinal) { { notifySelected(onSortingUpdate, it) } }
            )
            .padding(vertical = 8.dp),
        selected = isSelected,
        text = stringResource(it.labelRes())
    )
}

/**
 * Hands the tapped criterion straight to the caller's callback.
 */
private fun notifySelected(onSortingUpdate: (SortingCriteria) -> Unit, d: SortingCriteria) =
    onSortingUpdate(d)

/**
 * Leaves the modifier as it is in landscape and fills the width otherwise.
 */
@Composable
private fun Modifier.getModifierAccordingToScreenParameters(
    isLandscape: Boolean
) = when (isLandscape) {
    // In landscape each row keeps its natural width, so rows spaced 24dp apart can sit side by
    // side.
    true ->
        this

    // In portrait each row spans the full width, so the flow row places one option per line.
    false ->
        this
            .fillMaxWidth()
}
