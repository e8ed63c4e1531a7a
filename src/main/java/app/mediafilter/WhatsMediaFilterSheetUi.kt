/*
 * Renders a filter sheet where the user picks a sorting criterion and, when the media has a usable
 * date span, a date range, then hands both back through one callback. Edits are held in local
 * Compose state and reach the caller only when Reset or Apply is pressed, and each of those
 * presses also calls ChatSettingsStore.clear(). The date slider works on 0–1 fractions of the full
 * media span: the sheet converts timestamps to fractions for display and converts them back to
 * timestamps when a drag ends. A selection that covers the whole span is reported as
 * MediaTimeRangeFilter.All rather than as a custom range.
 */
package app.mediafilter

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RangeSlider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import app.R
import app.filter.RadioFilter
import app.filter.SliderValuesRow
import app.media.state.WhatsMediaDatesRange
import app.ui.commons.HorizontalSpace
import app.ui.commons.FirebaseTrackScreen
import app.ui.events.ChatSettingsStore
import mediafilter.MediaTimeRangeFilter
import mediafilter.SortingCriteria

/**
 * Sheet content; onDataUpdate receives the chosen criteria and time range, and nothing is reported
 * until Reset or Apply is clicked.
 */
@Composable
internal fun WhatsMediaFilterSheetUi(
    allMediaDateRange: WhatsMediaDatesRange,
    currentSortingCriteria: SortingCriteria,
    currentFilterTimeRange: MediaTimeRangeFilter,
    onDataUpdate: onDismissRequest
) {
    // Keyed on the span and the incoming filter, so a new span or filter from the caller discards
    // any unapplied date edit; All starts the selection at the full span bounds.
    var dateSelection by remember(allMediaDateRange, currentFilterTimeRange) {
        mutableStateOf(
            when (currentFilterTimeRange) {
                MediaTimeRangeFilter.All -> allMediaDateRange.startTimeStamp to allMediaDateRange.endTimeStamp
                is MediaTimeRangeFilter.Custom -> currentFilterTimeRange.start to currentFilterTimeRange.end
            }
        )
    }
    // Has no keys, so it keeps the user's pick across recompositions even if
    // currentSortingCriteria changes.
    var sortingCriteria by remember { mutableStateOf(currentSortingCriteria) }

    // Reads the dateSelection and sortingCriteria states, so it recomputes on every edit without
    // recomposing the whole sheet.
    val hasFilterChanged = remember(allMediaDateRange, currentFilterTimeRange) {
        derivedStateOf {
            // Uses the same mapping as the initial selection, so on first display the two match
            // and Apply starts disabled.
            val originalRange = when (currentFilterTimeRange) {
                MediaTimeRangeFilter.All -> allMediaDateRange.startTimeStamp to allMediaDateRange.endTimeStamp
                is MediaTimeRangeFilter.Custom -> currentFilterTimeRange.start to currentFilterTimeRange.end
            }
            // True once either the range or the sorting differs from what the caller passed in;
            // moving the slider back to its starting point disables Apply again.
            originalRange != dateSelection || sortingCriteria != currentSortingCriteria
        }
    }

    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(24.dp)
    ) {
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
        ) {
            Text(
                text = stringResource(R.string.sort_by_title),
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
            )
            HorizontalSpace(8.dp)
            // Selections only update local state; the caller sees them after Apply.
            RadioFilter(
                Modifier.fillMaxWidth(),
                currentSortingUpdate = { sortingCriteria },
                onSortingUpdate = { selected: SortingCriteria ->
                    sortingCriteria = selected
                }
            )
            HorizontalSpace(16.dp)
            // The date section appears only when allMediaDateRange.hasValidRange() returns true;
            // otherwise dateSelection keeps its initial value.
            if (allMediaDateRange.hasValidRange()) {
                Text(
                    text = stringResource(R.string.date_range_title),
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold,
                )
                datesRangeSlider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    allMediaDateRange = allMediaDateRange,
                    onDatesSelected = { dateSelection = it },
                    dates = dateSelection
                )
            }

            // Reset sends the default criteria with All straight away, while Apply sends the local
            // edits.
            Row(modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically) {

                // Reset Button
                Button(onClick = {
                    onDataUpdate(SortingCriteria.default(), MediaTimeRangeFilter.All)
                    ChatSettingsStore.clear()
                }, content = { Text(text = stringResource(R.string.reset)) })
                // Apply Button
                Button(
                    onClick = {
                        onDataUpdate(
                            sortingCriteria,
                            if (dateSelection.first == allMediaDateRange.startTimeStamp &&
                                dateSelection.second == allMediaDateRange.endTimeStamp
                            )
                            {
                                // The selection equals the full span, e.g. span 1000..5000 with
                                // selection 1000..5000, so All is sent; a selection of 2000..5000
                                // would instead become Custom(2000, 5000).
                                MediaTimeRangeFilter.All
                            }
                            else {
                                MediaTimeRangeFilter.Custom(
                                    dateSelection.first,
                                    dateSelection.second
                                )
                            }
                        )
                        ChatSettingsStore.clear()
                    },
                    modifier = Modifier,
                    enabled = hasFilterChanged.value, content = { Text(text = stringResource(R.string.apply)) },
                )

            }
        }
    }
    // Runs on every composition of the sheet, passing the constant screen name below.
    FirebaseTrackScreen(screenName = WhatsMediaFilterSheetTitle)

}

/**
 * Callback type receiving the sort order and the time filter together.
 */
internal typealias onDismissRequest =
            (criteria: SortingCriteria,
             timeRange: MediaTimeRangeFilter) -> Unit

private const val WhatsMediaFilterSheetTitle = "Media Filter Bottom Dialog"


/**
 * Turns timestamps into slider fractions and back, reporting to the parent only when a drag
 * finishes, not on each move.
 */
@Composable
private fun datesRangeSlider(
    modifier: Modifier = Modifier,
    allMediaDateRange: WhatsMediaDatesRange,
    onDatesSelected: (onFilterDates) -> Unit,
    dates: onFilterDates,
) {
    // The slider always works in fractions of the span, not in raw timestamps.
    val valueRange = remember { 0f..1f }
    // Keyed on dates, so after onDatesSelected updates the parent, this state is rebuilt from the
    // new timestamps; intermediate drag values live only here.
    var dateRange by remember(allMediaDateRange, dates) {
        val start = fractionOf(
            dates.first,
            allMediaDateRange.startTimeStamp,
            allMediaDateRange.endTimeStamp
        ).toFloat().coerceIn(0f, 1f)
        val end = fractionOf(
            dates.second,
            allMediaDateRange.startTimeStamp,
            allMediaDateRange.endTimeStamp
        ).toFloat().coerceIn(0f, 1f)
        // Fall back to the full range when a fraction is not a finite number
        mutableStateOf(if (start.isFinite() && end.isFinite()) start.rangeTo(end) else 0f..1f)
    }

    // The labels below the slider show the parent's dates, so they change only after a drag ends,
    // not while the thumb moves.
    Column(modifier = modifier) {
        // On finish each fraction is mapped back with lerp; for span 1000..5000 a start of 0.25
        // gives 1000 + 0.25 × 4000 = 2000.
        RangeSlider(
            value = dateRange,
            onValueChange = { dateRange = it },
            valueRange = valueRange,
            onValueChangeFinished = {
                onDatesSelected(
                    lerp(
                        allMediaDateRange.startTimeStamp,
                        allMediaDateRange.endTimeStamp,
                        dateRange.start
                    ) to lerp(
                        allMediaDateRange.startTimeStamp,
                        allMediaDateRange.endTimeStamp,
                        dateRange.endInclusive
                    )
                )
            },
        )
        // Values Display
        SliderValuesRow(
            modifier = Modifier.fillMaxWidth(),
            minValue = dates.first,
            maxValue = dates.second
        )
    }
}

/**
 * Returns where value sits between min and max, clamped to 0–1; for min 1000 and max 5000, value
 * 2000 gives 0.25 and 6000 gives 1.0, and min equal to max returns 0 without dividing by zero.
 */
private fun fractionOf(value: Long, min: Long, max: Long)
        = if (min == max) 0.0 else ((value - min).toDouble() / (max - min).toDouble()).coerceIn(0.0, 1.0)


/**
 * A start and end timestamp pair, with the start first.
 */
typealias onFilterDates = Pair<Long, Long>
