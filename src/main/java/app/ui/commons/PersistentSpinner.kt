/*
 * Builds a dropdown spinner with a trigger that toggles a Material DropdownMenu of caller-supplied
 * items. The trigger is either a caller composable or a text button with a label and an arrow
 * icon. One saveable Boolean state is shared by the trigger and the menu: the trigger flips it and
 * a dismiss clears it. Small private extensions read and write that state, and every write goes
 * through setExpanded.
 */
package app.ui.commons

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.R

/**
 * Spinner whose trigger toggles a dropdown menu showing [contents].
 * Without [customTrigger] a text button showing [SpinnerLabel] is used as the trigger.
 */
@Composable
fun PersistentSpinner(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    color: Color = MaterialTheme.colorScheme.onSurface,
    SpinnerLabel: @Composable (Modifier) -> Unit = {},
    customTrigger: (@Composable (Modifier) -> Unit)? = null,
    shape: Shape = CircleShape,
    surfaceColor: Color = MaterialTheme.colorScheme.surface,
    cornerRadius: Dp = 0.dp,
    contents: @Composable (ColumnScope.() -> Unit)
) {
    // The menu starts closed, and because the state is created inside rememberSaveable, an open
    // menu stays open when saved state is restored.
    val expanded = rememberSaveable { createExpandedState() }
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // Trigger
        if (customTrigger != null) {
            // The clip comes before clickable so the click ripple is bounded by shape; the caller
            // must apply this modifier for its trigger to open the menu.
            customTrigger(
                Modifier
                    .clip(shape)
                    .clickable(onClick = { expanded.toggleExpanded() })
            )
        } else {
            // Here enabled only hides the arrow icon; the button still toggles the menu when
            // enabled is false.
            TextButton(
                onClick = { expanded.toggleExpandedFromLabel() },
                colors = ButtonDefaults.textButtonColors(contentColor = color)
            ) {
                spinnerButtonContent(
                    label = SpinnerLabel,
                    enabled = enabled
                )
            }
        }
        // Dropdown content
        MaterialTheme(
            shapes = MaterialTheme.shapes.copy(extraSmall = RoundedCornerShape(cornerRadius))
        ) {
            // Only the menu sits inside the copied theme, so only it gets the cornerRadius
            // extraSmall shape that Material3 menus use; with the default 0dp its corners are
            // square.
            spinnerDropdown(
                surfaceColor = surfaceColor,
                expanded = expanded,
                contents = contents
            )
        }
    }
}

private fun createExpandedState(): MutableState<Boolean> {
    return mutableStateOf(false)
}

@Composable
private fun spinnerDropdown(
    surfaceColor: Color,
    expanded: MutableState<Boolean>,
    contents: @Composable ColumnScope.() -> Unit
) {
    // The menu is kept between 10dp and 600dp wide and otherwise sizes to its items; a dismiss,
    // such as a tap outside, sets the state to false instead of flipping it, so it cannot reopen
    // the menu.
    DropdownMenu(
        expanded = expanded.isExpanded(),
        onDismissRequest = { expanded.dismissMenu() },
        modifier = Modifier
            .widthIn(
                min = 10.dp,
                max = 600.dp
            )
            .background(surfaceColor)
    ) {
        dropdownItems(contents = contents)
    }
}

private fun MutableState<Boolean>.dismissMenu() {
    setExpanded(false)
}

private fun MutableState<Boolean>.toggleExpanded() {
    setExpanded(!isExpanded())
}

/**
 * Does the same flip as toggleExpanded and is used by the default label button.
 */
private fun MutableState<Boolean>.toggleExpandedFromLabel() {
    setExpanded(!isExpanded())
}

@Composable
private fun ColumnScope.dropdownItems(
    contents: @Composable ColumnScope.() -> Unit
) {
    // Expected items to be Composable
    contents()
}

@Composable
private fun RowScope.spinnerButtonContent(
    label: @Composable (Modifier) -> Unit,
    enabled: Boolean
) {
    // weight(1f, false) gives the label the leftover row width without forcing it to fill that
    // width, so a long label shrinks before the 24dp arrow is pushed out.
    label(
        Modifier.weight(1f, false)
    )
    if (enabled) {
        Icon(
            painter = painterResource(R.drawable.ic_dropdown_arrow),
            contentDescription = "",
            modifier = Modifier.size(24.dp)
        )
    }
}

private fun MutableState<Boolean>.isExpanded(): Boolean {
    return value
}

/**
 * Every change to the expanded state in this file ends here.
 */
private fun MutableState<Boolean>.setExpanded(newValue: Boolean) {
    value = newValue
}
