/*
 * Two overloads of a generic drop-down selector. Each shows a trigger button that toggles a local
 * expanded flag, and a DropdownMenu with one entry per element of dataList. Clicking an entry
 * passes that element to onClickSpinnerValue. The caller renders the label, the item text and any
 * icons through composable lambdas, so the spinner never draws a T itself. The selected value is
 * not stored here, so the caller must update what spinnerLabel shows.
 */
package app.ui.spinner

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import app.R

/**
 * In this overload, enabled reaches only the menu items. The trigger button ignores it, so the
 * menu still opens but every entry is disabled.
 */
@Composable
fun <T> CustomSpinner(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    showIcon: Boolean = true,
    contentColor: Color = MaterialTheme.colorScheme.primary,
    dataList: List<T>,
    SpinnerLabel: @Composable (Modifier) -> Unit,
    onShowSpinnerValues: @Composable (T) -> Unit,
    leadingIcon: (@Composable (T) -> Unit)? = null,
    onClickSpinnerValue: (T) -> Unit
) {
    // rememberSaveable keeps the open or closed state across configuration changes. The button
    // flips it, and dismissal or an item click clears it.
    var expanded by rememberSaveable { mutableStateOf(false) }

    Box(modifier = modifier) {
        // Value selector
        TextButton(
            onClick = { expanded = !expanded },
            colors = ButtonDefaults.textButtonColors(contentColor = contentColor)
        ) {
            // The label runs in the TextButton's row scope. weight(1f, fill = false) lets a long
            // label shrink so the 24dp arrow keeps its room, while a short label is not stretched.
            SpinnerLabel(Modifier.weight(1f, fill = false))

            // drop-down icon
            if (showIcon) {
                Icon(
                    painter = painterResource(R.drawable.ic_arrow_drop_down),
                    contentDescription = "",
                    modifier = Modifier.size(24.dp)
                )
            }
        }

        // Drop-down menu items
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier.widthIn(10.dp, 600.dp)
        ) {
            // Entries follow list order, and an empty list opens an empty menu. Duplicate elements
            // appear as separate entries that report equal values. A click closes the menu before
            // the callback runs.
            dataList.forEach { item ->
                DropdownMenuItem(
                    leadingIcon = if (leadingIcon != null) {
                        { leadingIcon(item) }
                    } else null,
                    text = { onShowSpinnerValues(item) },
                    onClick = {
                        expanded = false
                        onClickSpinnerValue(item)
                    },
                    enabled = enabled
                )
            }
        }
    }
}

/**
 * In this richer overload, enabled gates both the trigger and every item. isItemEnabled can then
 * disable single entries, and closeOnClick decides whether a pick collapses the menu.
 */
@Composable
fun <T> CustomSpinner(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    showIcon: Boolean = true,
    contentColor: Color = MaterialTheme.colorScheme.primary,
    containerColor: Color = Color.Transparent,
    dataList: List<T>,
    spinnerLabel: @Composable (Modifier) -> Unit,
    customButton: (@Composable (Modifier) -> Unit)? = null,
    buttonShape: Shape = CircleShape,
    onShowSpinnerValues: @Composable (T) -> Unit,
    leadingIcon: (@Composable (T) -> Unit)? = null,
    trailingIcon: (@Composable (T) -> Unit)? = null,
    onClickSpinnerValue: (T) -> Unit,
    itemColor: Color = MaterialTheme.colorScheme.onSurface,
    menuBackgroundColor: Color = MaterialTheme.colorScheme.surface,
    itemContentPadding: PaddingValues = MenuDefaults.DropdownMenuItemContentPadding,
    menuCornerRadius: Dp = 0.dp,
    isItemEnabled: (T) -> Boolean = { true },
    closeOnClick: Boolean = true
) {
    var expanded by rememberSaveable { mutableStateOf(false) }

    Box(modifier = modifier) {
        // A custom button replaces the default text button when given
        if (customButton != null) {
            // The caller's content must apply this modifier, or nothing opens the menu. Clipping
            // comes before clickable, so the ripple and the touch area follow buttonShape.
            customButton(
                Modifier
                    .clip(buttonShape)
                    .clickable(enabled = enabled) { expanded = !expanded }
            )
        } else {
            // The fallback button uses containerColor, which is transparent by default, so only
            // the label and arrow show unless a color is given.
            TextButton(
                onClick = { expanded = !expanded },
                enabled = enabled,
                colors = ButtonDefaults.textButtonColors(
                    containerColor = containerColor,
                    contentColor = contentColor
                )
            ) {
                spinnerLabel(Modifier.weight(1f, fill = false))

                // drop-down icon
                if (showIcon) {
                    Icon(
                        painter = painterResource(R.drawable.ic_arrow_drop_down),
                        contentDescription = "",
                        modifier = Modifier.size(24.dp)
                    )
                }
            }
        }

        // The menu takes its corner shape from the theme's extraSmall shape
        MaterialTheme(
            shapes = MaterialTheme.shapes.copy(extraSmall = RoundedCornerShape(menuCornerRadius))
        ) {
            // widthIn keeps the menu between 10dp and 600dp wide, however short or long the item
            // texts are.
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false },
                modifier = Modifier
                    .widthIn(10.dp, 600.dp)
                    .background(menuBackgroundColor)
            ) {
                dataList.forEach { item ->
                    val itemEnabled = isItemEnabled(item)
                    // Each item is enabled only when both flags hold. For example, enabled = true
                    // with isItemEnabled(item) = false gives a greyed entry that ignores clicks.
                    // itemColor sets the text and both icon colors at once.
                    DropdownMenuItem(
                        leadingIcon = if (leadingIcon != null) {
                            { leadingIcon(item) }
                        } else null,
                        colors = MenuDefaults.itemColors(
                            textColor = itemColor,
                            leadingIconColor = itemColor,
                            trailingIconColor = itemColor
                        ),
                        trailingIcon = if (trailingIcon != null) {
                            { trailingIcon(item) }
                        } else null,
                        text = { onShowSpinnerValues(item) },
                        onClick = {
                            if (closeOnClick) {
                                // With closeOnClick false, the menu stays open so several values
                                // can be picked in a row. Either way, onClickSpinnerValue still
                                // receives each clicked item.
                                expanded = false
                            }
                            onClickSpinnerValue(item)
                        },
                        enabled = enabled && itemEnabled,
                        contentPadding = itemContentPadding
                    )
                }
            }
        }
    }
}
