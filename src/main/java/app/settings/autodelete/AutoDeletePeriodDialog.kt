/*
 * Shows a full-width dialog for choosing the auto-delete period, with a text field for the number,
 * a spinner for its unit, and dismiss and confirm buttons. The state lives with the caller. The
 * dialog only displays periodAsString and currentPeriodValue and reports edits through
 * onUpdatePeriod and onUpdateUnit. The spinner reports a position, which is mapped back to a
 * PeriodUnit through the list remembered alongside the localized names.
 */
package app.settings.autodelete

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.R
import app.autodelete.model.PeriodUnit
import app.ui.buttons.CustomAlertDialogButtonsRow

/**
 * Auto delete period dialog
 */
@Composable
internal fun AutoDeletePeriodDialog(
  onDismiss: () -> Unit,
  onConfirm: () -> Unit,
  periodAsString: String,
  onUpdatePeriod: (newPeriod: String) -> Unit,
  currentPeriodValue: String,
  onUpdateUnit: (newUnit: PeriodUnit) -> Unit,
) {
    // The context is read here because localizedNames needs it to resolve the unit names.
    val context = LocalContext.current
    // Both lists are built once while the dialog stays in composition. Entry i of localizedUnits
    // must name periodUnits[i], because notifyUnitSelected looks up periodUnits with the spinner's
    // position.
    val periodUnits: List<PeriodUnit> = remember { PeriodUnit.all() }
    val localizedUnits: List<String> = remember { PeriodUnit.localizedNames(context) }

    // Setting usePlatformDefaultWidth to false lets the Surface below span the screen width minus
    // its 16 dp side padding, instead of the platform's default dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        ),
        content = {
            AutoDeletePeriodDialogContent(
                onDismiss = onDismiss,
                onConfirm = onConfirm,
                periodAsString = periodAsString,
                onUpdatePeriod = onUpdatePeriod,
                localizedUnits = localizedUnits,
                currentPeriodValue = currentPeriodValue,
                onUpdateUnit = onUpdateUnit,
                periodUnits = periodUnits
            )
        },
    )
}

@Composable
private fun AutoDeletePeriodDialogContent(
  onDismiss: () -> Unit,
  onConfirm: () -> Unit,
  periodAsString: String,
  onUpdatePeriod: (newPeriod: String) -> Unit,
  localizedUnits: List<String>,
  currentPeriodValue: String,
  onUpdateUnit: (newUnit: PeriodUnit) -> Unit,
  periodUnits: List<PeriodUnit>,
) {
    // Supplies the dialog's rounded shape, background and tonal elevation around the body.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        shape = RoundedCornerShape(24.dp),
        tonalElevation = 6.dp,
        content = {
            AutoDeletePeriodDialogBody(
                onDismiss = onDismiss,
                onConfirm = onConfirm,
                periodAsString = periodAsString,
                onUpdatePeriod = onUpdatePeriod,
                localizedUnits = localizedUnits,
                currentPeriodValue = currentPeriodValue,
                onUpdateUnit = onUpdateUnit,
                periodUnits = periodUnits
            )
        }
    )
}

@Composable
private fun AutoDeletePeriodDialogBody(
  onDismiss: () -> Unit,
  onConfirm: () -> Unit,
  periodAsString: String,
  onUpdatePeriod: (newPeriod: String) -> Unit,
  localizedUnits: List<String>,
  currentPeriodValue: String,
  onUpdateUnit: (newUnit: PeriodUnit) -> Unit,
  periodUnits: List<PeriodUnit>,
) {
    // animateContentSize animates any change in the body's measured size instead of jumping to it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .animateContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Period edit text and units spinner
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 8.dp, top = 24.dp, end = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Period edit text
            PeriodEditText(
                period = periodAsString,
                onValueChanged = { notifyPeriodChanged(onUpdatePeriod, it) }
            )

            // Spinner for unit choices
            MySpinner(
                dataList = localizedUnits,
                selected = currentPeriodValue,
                onClickSpinnerValue = { index -> notifyUnitSelected(onUpdateUnit, periodUnits, index) },
            )
        }

        // The buttons pass the callbacks straight through. Confirm reads nothing from the field,
        // because the caller already holds the latest values sent through onUpdatePeriod and
        // onUpdateUnit.
        CustomAlertDialogButtonsRow(
            stringResource(R.string.dismiss),
            onDismiss,
            stringResource(R.string.confirm),
            onConfirm)
    }
}

/**
 * Forwards the raw text unchanged, with no parsing or validation here, so empty or non-numeric
 * text reaches the caller as typed.
 */
private fun notifyPeriodChanged(onUpdatePeriod: (String) -> Unit, it: String) {
    onUpdatePeriod(it)
}

/**
 * Maps a spinner position to its unit, so index 1 gives periodUnits[1]. An index outside
 * periodUnits throws IndexOutOfBoundsException.
 */
private fun notifyUnitSelected(
    onUpdateUnit: (PeriodUnit) -> Unit,
    periodUnits: List<PeriodUnit>,
    index: Int
) {
    onUpdateUnit(periodUnits[index])
}
