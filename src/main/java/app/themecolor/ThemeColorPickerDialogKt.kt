/*
 * Shows a dialog where the user picks a base color and a harmony mode, previews the resulting
 * palette and applies it through ThemeColorPickerViewModel. The dialog keeps the mode and HSV in
 * remembered state and observes the view model's loading and selectedColors LiveData. Each spinner
 * or picker change goes through onModeChanged or onColorChanged, which recompute harmonyColors and
 * pass them to setSelectedColors. The observed list then flows back into ColorsRow and the confirm
 * button. Confirming applies that list when the observed loading value is true, and otherwise asks
 * the caller to show the subscription prompt.
 */
package app.themecolor

import android.content.Context
import android.graphics.Color as AndroidColor
import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.colorpicker.ColorHarmony
import app.colorpicker.ColorPicker
import app.ui.commons.VerticalSpace
import app.ui.spinner.spinnerLayout
import app.util.AnalyticsUtils
import color.HsvColor
import org.koin.androidx.compose.koinViewModel

@Composable
fun ThemeColorPickerDialog(
    onDismiss: () -> Unit,
    showAskForSubscriptionDialog: () -> Unit
) {
    val context: Context = LocalContext.current

    // Keyed on Unit, so the screen is tracked once each time the dialog enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        AnalyticsUtils.trackScreen(
            context = context,
            screenName = "New theme request dialog",
        )
    }

    val viewModel: ThemeColorPickerViewModel = koinViewModel()
    // Converting Color.Red through colorToHSV gives hue 0, saturation 1 and value 1, with alpha
    // fixed at 1; remember keeps this from being recomputed on recomposition.
    val initialHsv = remember {
        val hsv = FloatArray(3)
        AndroidColor.colorToHSV(Color.Red.toArgb(), hsv)
        HsvColor(hsv[0], hsv[1], hsv[2], 1.0f)
    }
    // The picker starts on red, but nothing here seeds the view model, so the palette row shows
    // placeholders until the first mode or color change.
    val selectedHsv = remember {
        mutableStateOf(initialHsv)
    }
    // Reads false until the LiveData emits; this value alone decides whether confirming applies
    // colors or opens the subscription prompt.
    val saveEnabled = viewModel.loading.observeAsState(initial = false)
    val colors = viewModel.selectedColors.observeAsState(initial = listOf())
    // Defaults to SHADES and lives only as long as the dialog stays in composition.
    val selectedMode = remember { mutableStateOf(ColorHarmony.SHADES) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            ConfirmButton(
                saveEnabled = saveEnabled,
                viewModel = viewModel,
                colors = colors,
                onDismiss = onDismiss,
                showAskForSubscriptionDialog = showAskForSubscriptionDialog
            )
        },
        dismissButton = { DismissButton(onDismiss = onDismiss) },
        text = {
            ThemeColorPickerColumn(
                viewModel = viewModel,
                modeState = selectedMode,
                hsvState = selectedHsv,
                colors = colors
            )
        }
    )
}

@Composable
private fun ConfirmButton(
    saveEnabled: State<Boolean>,
    viewModel: ThemeColorPickerViewModel,
    colors: State<List<Color>>,
    onDismiss: () -> Unit,
    showAskForSubscriptionDialog: () -> Unit
) {
    Button(
        onClick = {
            onConfirmClick(
                viewModel = viewModel,
                onDismiss = onDismiss,
                showAskForSubscriptionDialog = showAskForSubscriptionDialog,
                saveEnabled = saveEnabled,
                colors = colors
            )
        },
        content = ThemeColorPickerComposables.renderConfirmButton,
    )
}

/**
 * Reads both states at click time. If the flag is true, applyColors runs even with an empty list,
 * but the dialog closes only when the list is non-empty, so an empty palette leaves it open. If
 * the flag is false, nothing is applied and the dialog stays open behind the prompt.
 */
private fun onConfirmClick(
    viewModel: ThemeColorPickerViewModel,
    onDismiss: () -> Unit,
    showAskForSubscriptionDialog: () -> Unit,
    saveEnabled: State<Boolean>,
    colors: State<List<Color>>
) {
    if (saveEnabled.isSaveEnabled()) {
        viewModel.applyColors(colors.getColorList())
        if (colors.getColorList().isNotEmpty()) {
            onDismiss()
        }
    } else {
        showAskForSubscriptionDialog()
    }
}

@Composable
private fun DismissButton(onDismiss: () -> Unit) {
    Button(
        onClick = onDismiss,
        content = ThemeColorPickerComposables.renderCancelButton,
    )
}

@Composable
private fun ThemeColorPickerColumn(
    viewModel: ThemeColorPickerViewModel,
    modeState: MutableState<ColorHarmony>,
    hsvState: MutableState<HsvColor>,
    colors: State<List<Color>>
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        VerticalSpace(height = 8.dp)
        ModesSpinner(
            mode = modeState.getSelectedMode(),
            onSelect = {
                onModeChanged(
                    modeState = modeState,
                    hsvState = hsvState,
                    viewModel = viewModel,
                    newMode = it
                )
            }
        )
        VerticalSpace(height = 8.dp)

        ColorsRow(colors = colors.getColorList())
        VerticalSpace(height = 16.dp)
        ColorPicker(
            modifier = Modifier.size(250.dp),
            mode = modeState.getSelectedMode(),
            hsv = hsvState.getSelectedHsv(),
            enabled = true,
            onColorChanged = {
                onColorChanged(
                    hsvState = hsvState,
                    modeState = modeState,
                    viewModel = viewModel,
                    hsv = it
                )
            }
        )
    }
}

/**
 * Stores the new mode, then recomputes the palette from the current HSV using newMode directly
 * rather than reading it back from the state.
 */
private fun onModeChanged(
    modeState: MutableState<ColorHarmony>,
    hsvState: MutableState<HsvColor>,
    viewModel: ThemeColorPickerViewModel,
    newMode: ColorHarmony
) {
    modeState.setSelectedMode(newMode)
    viewModel.setSelectedColors(
        list = hsvState.getSelectedHsv().harmonyColors(newMode)
    )
}

/**
 * Mirrors onModeChanged: it stores the picked HSV and rebuilds the whole palette with the current
 * mode, so the view model always holds harmonyColors of the latest pair.
 */
private fun onColorChanged(
    hsvState: MutableState<HsvColor>,
    modeState: MutableState<ColorHarmony>,
    viewModel: ThemeColorPickerViewModel,
    hsv: HsvColor
) {
    hsvState.setSelectedHsv(hsv)
    viewModel.setSelectedColors(
        list = hsv.harmonyColors(modeState.getSelectedMode())
    )
}

/**
 * These accessors only read or write .value, and they are what the handlers above use to reach the
 * remembered state.
 */
private fun MutableState<HsvColor>.getSelectedHsv(): HsvColor {
    return this.value
}

private fun MutableState<HsvColor>.setSelectedHsv(value: HsvColor) {
    this.value = value
}

private fun State<Boolean>.isSaveEnabled(): Boolean {
    return this.value
}

private fun State<List<Color>>.getColorList(): List<Color> {
    return this.value
}

private fun MutableState<ColorHarmony>.getSelectedMode(): ColorHarmony {
    return this.value
}

private fun MutableState<ColorHarmony>.setSelectedMode(value: ColorHarmony) {
    this.value = value
}

@Composable
private fun ColorBox(color: Color) {
    // Only the fill animates over 250 ms; the border below uses the target color, so it switches
    // at once while the fill fades.
    val animatedColor by animateColorAsState(
        targetValue = color,
        animationSpec = tween(durationMillis = 250)
    )
    Box(
        modifier = Modifier
            .padding(horizontal = 2.dp)
            .background(animatedColor, RoundedCornerShape(8.dp))
            .border(
                width = 0.5.dp,
                color = when (color) {
                    // Placeholders are transparent, so they get the theme outline as their border
                    // to stay visible.
                    Color.Transparent -> MaterialTheme.colorScheme.outline
                    else -> color
                },
                shape = RoundedCornerShape(8.dp)
            )
            .size(24.dp)
    )
}

@Composable
private fun ColorsRow(
    colors: List<Color>,
) {
    Surface(
        content = {
            ColorsRowBody(
                colors = colors
            )
        }
    )
}

@Composable
private fun ColorsRowBody(colors: List<Color>) {
    // The crossfade is keyed on emptiness, not on the list contents. It fades over one second only
    // when switching between placeholders and a palette; color changes inside a non-empty palette
    // animate through ColorBox instead.
    Crossfade(
        targetState = colors.isNotEmpty(),
        animationSpec = tween(durationMillis = 1_000)
    ) {
        // it is the crossfade target state, true when the palette has colors.
        ColorsRowItems(colors = colors, it)
    }
}

@Composable
private fun ColorsRowItems(colors: List<Color>, it: Boolean) {
    if (it) {
        Row {
            colors.forEach { color ->
                ColorBox(color)
            }
        }
    } else {
        // Placeholder boxes while no colors are selected
        Row {
            // Always four placeholders, whatever size the palette later has.
            repeat(4) {
                ColorBox(Color.Transparent)
            }
        }
    }
}

@Composable
private fun ModesSpinner(
    mode: ColorHarmony,
    onSelect: (item: ColorHarmony) -> Unit
) {
    // Only three harmonies are offered, in the order they are declared in ColorHarmony; remember
    // keeps the filter from rerunning on recomposition.
    val modes: List<ColorHarmony> = remember {
        ColorHarmony.values().filter {
            it == ColorHarmony.ANALOGOUS
                    || it == ColorHarmony.SHADES
                    || it == ColorHarmony.MONOCHROMATIC
        }
    }
    // The closed spinner shows the mode passed in by the caller, so the label changes only after
    // onSelect updates modeState and the dialog recomposes.
    spinnerLayout(
        items = modes,
        selectedOption = { ModeLabel(mode = mode) },
        levelComposable = ThemeColorPickerComposables.renderColorName,
        onItemSelected = { onSelect(it) }
    )
}

@Composable
private fun ModeLabel(mode: ColorHarmony) {
    // Shows the raw enum constant name, for example SHADES, with no formatting.
    Text(text = mode.name)
}
