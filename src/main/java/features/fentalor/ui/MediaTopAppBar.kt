/*
 * Builds the media screen's top bar with a back action. Except for voice notes, it also shows a
 * filter button and a grid-size control. The media type is watched through a remembered derived
 * state, so the trailing row recomposes only when the voice-note check changes.
 */
package features.fentalor.ui

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.media.MediaType
import app.resources.StringResources
import ui.statuses.topbar.GridModificationRow
import app.ui.commons.CustomTopAppBar
import app.ui.commons.PersistentSpinner

@Composable
internal fun MediaTopAppBar(
    onBackClicked: () -> Unit,
    onGridSizeChange: (app.media.GridSizeChangeState) -> Unit,
    currentMediaType: () -> MediaType,
    activateFilter: () -> Boolean,
    onFilterClicked: () -> Unit,
    weHaveTimeRangeFilterApplied: () -> Boolean,
) {
    // remember has no keys, so the derived state keeps using the first currentMediaType lambda it
    // received.
    val isNotVoiceNote: State<Boolean> = remember {
        derivedStateOf { currentMediaType() != MediaType.VOICE_NOTE }
    }

    CustomTopAppBar(
        title = stringResource(StringResources.mediaTitle),
        onBackClicked = onBackClicked,
        iconSize = 0.dp,
        trailingIconActions = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .animateContentSize(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // For voice notes the row stays empty. fillMaxWidth with weight and
                // Arrangement.End keep the icons at the trailing edge, and animateContentSize
                // animates the width change.
                if (isNotVoiceNote.value) {
                    FilterIconBox(
                        isFilterApplied = weHaveTimeRangeFilterApplied,
                        isActivated = activateFilter,
                        onClick = onFilterClicked,
                    )
                    // The grid icon from TopBarSingletons serves as the trigger, and
                    // GridModificationRow reports new grid sizes through onGridSizeChange.
                    PersistentSpinner(
                        customTrigger = TopBarSingletons.topBarIconLambda,
                    ) {
                        GridModificationRow(onGridSizeChange = onGridSizeChange)
                    }
                }
            }
        }
    )
}
