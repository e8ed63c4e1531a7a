/*
 * Builds two rows for the auto-delete settings screen: CustomRow puts a label beside a spinner of
 * chat apps and hands the chosen app's packName to the caller, while SelectRowWithEdit shows a
 * checkbox, caller-supplied content, the current period and a button that opens
 * AutoDeletePeriodDialog. The period row holds only two pieces of local state, whether the dialog
 * is open and the checked value saved when it opened. The caller owns checked and periodValue and
 * must pass back what its callbacks report. Opening the dialog always saves checked first;
 * dismissing restores it, and confirming sets it from whether periodValue is positive.
 */
package app.settings.autodelete

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.autodelete.model.DisplayChatApp
import app.R
import app.ui.commons.HorizontalSpaceWithModifier
import app.ui.spinner.spinnerLayout

@Composable
fun CustomRow(
    customSpinnerList : List<DisplayChatApp>,
    onSelect:(String)->Unit = {}
) {

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 8.dp, end = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = stringResource(R.string.auto_delete_app_label))

        // Every slot renders just appName, and the caller receives only packName, never the
        // DisplayChatApp itself.
        spinnerLayout(
            items = customSpinnerList,
            itemContent = { app -> Text(text = app.appName) },
            contentText = { app -> Text(text = app.appName) },
            itemTitle = { app -> Text(text = app.appName) },
            onItemSelected = { selected ->
                onSelect(selected.packName)
            }
        )
    }
}


@Composable
internal fun SelectRowWithEdit(
    modifier: Modifier,
    editable: Boolean = false,
    onEdit: () -> Unit = {},
    checked: Boolean,
    periodValue: Int,
    currentPeriodValue: String,
    displayedContents: @Composable RowScope.() -> Unit,
    onUpdateCheckStatus: (Boolean) -> Unit,
    onUpdatePeriod: (String) -> Unit,
    onUpdateUnitAsString: (String) -> Unit
) {
    // Both states use remember rather than rememberSaveable, so an open dialog and the saved
    // checked value are lost if the composition is recreated, for example on a configuration
    // change.
    val isEditing = remember { mutableStateOf(false) }
    val checkedBeforeEdit = remember { mutableStateOf(false) }
    // Zero or negative periods become an empty string, which hides the period label and gives the
    // dialog an empty starting text.
    val period = if (periodValue > 0) {
        periodValue.toString()
    } else {
        ""
    }
    // Example: periodValue 3, checked and currentPeriodValue "days" pass "3" and "days" to the
    // format string; the same period unchecked, or periodValue 0, shows nothing.
    val displayedPeriod = if (period.isNotEmpty()) {
        if (checked) {
            stringResource(R.string.auto_delete_period_format, period, currentPeriodValue)
        } else {
            ""
        }
    } else {
        ""
    }
    Row(
        modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Checkbox(
            checked = checked,
            onCheckedChange = { newIsChecked ->
                if (newIsChecked) {
                    // Here checked still holds the value from before the click, so the snapshot is
                    // the unchecked state that dismissing goes back to. Unchecking opens no dialog
                    // and only reports false.
                    checkedBeforeEdit.value = checked
                    isEditing.value = true
                }
                onUpdateCheckStatus(newIsChecked)
            }
        )

        displayedContents()

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = displayedPeriod,
                modifier = Modifier.padding(horizontal = 8.dp),
                style = MaterialTheme.typography.bodyMedium
            )

            HorizontalSpaceWithModifier(width = 8.dp)
            Button(
                onClick = {
                    checkedBeforeEdit.value = checked
                    isEditing.value = true
                },
                modifier = Modifier.padding(end = 8.dp),
                shape = RoundedCornerShape(24.dp),
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary),
                content = {
                    Icon(imageVector = Icons.Default.DateRange, contentDescription = null)
                }
            )

            if (editable) {
                IconButton(onClick = onEdit, content = {
                    Icon(imageVector = Icons.Default.Edit, contentDescription = null)
                })
            }

            // onConfirm reads periodValue from the latest recomposition, so the box ends up
            // checked only if the caller has fed the period from onUpdatePeriod back in and it is
            // above zero.
            if (isEditing.value) {
                // Dismissing restores the checked state the box had before the dialog
                // opened.
                AutoDeletePeriodDialog(
                    onDismiss = {
                        isEditing.value = false
                        onUpdateCheckStatus(checkedBeforeEdit.value)
                    },
                    onConfirm = {
                        isEditing.value = false
                        logDebug { "period as int value: $periodValue" }
                        onUpdateCheckStatus(periodValue > 0)
                    },
                    periodAsString = period,
                    onUpdatePeriod = onUpdatePeriod,
                    currentPeriodValue = currentPeriodValue,
                    onUpdateUnit = { onUpdateUnitAsString(it.name) }
                )
            }
        }
    }
}

// Logging is a no-op; the message is never evaluated.
fun logDebug(message: () -> String) {}
