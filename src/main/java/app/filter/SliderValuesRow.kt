/*
 * Shows the lower and upper bounds of a range as formatted time text at opposite ends of one row.
 * Each bound is turned into text through DateFormats.formatChatTime and kept in saveable state, so
 * the strings are reused across recompositions and restored after recreation.
 */
package app.filter

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.util.DateFormats

@Composable
fun SliderValuesRow(
    modifier: Modifier = Modifier,
    minValue: Long,
    maxValue: Long,
) {
    val context = LocalContext.current
    // Keyed on minValue, so the text is reformatted only when the bound itself changes.
    val minValueFormatted = rememberSaveable(minValue) {
        formatMinValue(minValue = minValue, context = context)
    }

    val maxValueFormatted = rememberSaveable(maxValue) {
        formatMaxValue(maxValue = maxValue, context = context)
    }

    // SpaceBetween pins the minimum to the start and the maximum to the end.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {

        Text(
            text = minValueFormatted,
            style = MaterialTheme.typography.bodyLarge,
        )

        Text(
            text = maxValueFormatted,
            style = MaterialTheme.typography.bodyLarge,
        )
    }

}

/**
 * Function to convert [minValue] into human-readable string.
 */
private fun formatMinValue(minValue: Long, context: Context) =
    DateFormats.formatChatTime(minValue, context)

/**
 * Function to convert [maxValue] into human-readable string.
 */
private fun formatMaxValue(maxValue: Long, context: Context) =
    DateFormats.formatChatTime(maxValue, context)
