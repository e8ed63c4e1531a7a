/*
 * Adapts several screen-specific picker signatures onto one extended CustomSpinner call, mapping
 * each form's parameter names to its dataList, spinnerLabel, onShowSpinnerValues and
 * onClickSpinnerValue slots. Two forms, spinnerLayout and SelectionSpinner, keep the last picked
 * item in remembered state so their button can show it; the others hold no state and leave the
 * button to the caller's content. Where such state exists, a click updates it first and then calls
 * the caller's callback, so the button and the caller see the same pick.
 */
package app.ui.spinner

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/*
 * The call forms screens use for the drop-down picker. Each hands on to the extended CustomSpinner,
 * the one implementation.
 */

/**
 * Picker whose button shows [selectedOption], or [contentText] of the item picked last. Menu rows
 * show [itemTitle], [itemContent] or [levelComposable], the first one given.
 */
@Composable
fun <T> spinnerLayout(
    modifier: Modifier = Modifier,
    items: List<T>,
    selectedOption: (@Composable () -> Unit)? = null,
    levelComposable: (@Composable (T) -> Unit)? = null,
    itemContent: (@Composable (T) -> Unit)? = null,
    contentText: (@Composable (T) -> Unit)? = null,
    itemTitle: (@Composable (T) -> Unit)? = null,
    onItemSelected: (T) -> Unit,
) {
    // Starts as null, so the button shows selectedOption until the first pick. It is remembered
    // without keys, so a new items list does not clear it.
    var picked by remember { mutableStateOf<T?>(null) }
    // Picks the row renderer once by precedence. For example, given itemContent and
    // levelComposable but no itemTitle, rows use itemContent. With all three null, each row
    // renders nothing.
    val row = itemTitle ?: itemContent ?: levelComposable
    CustomSpinner(
        modifier = modifier,
        dataList = items,
        spinnerLabel = { labelModifier ->
            Box(labelModifier) {
                // Copied to a local because a delegated var cannot be smart-cast. The null check
                // below needs a stable value to pass as a non-null T.
                val last = picked
                // A pick only changes the button when contentText is given. Otherwise
                // selectedOption stays, and with both null the box is empty.
                if (last != null && contentText != null) contentText(last) else selectedOption?.invoke()
            }
        },
        onShowSpinnerValues = { item -> row?.invoke(item) },
        onClickSpinnerValue = {
            picked = it
            onItemSelected(it)
        },
    )
}

/** Media-type filter form: icon button, item icon and text, trailing mark, outlined menu. */
@Composable
fun <T> spinnerLayoutFull(
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    color: Color = MaterialTheme.colorScheme.onSurface,
    dropdownItemObjects: List<T>,
    spinnerLayoutIconLambda: @Composable (Modifier) -> Unit,
    itemTextLambda: @Composable (T) -> Unit,
    itemIconLambda: (@Composable (T) -> Unit)? = null,
    afterItemsContent: (@Composable (T) -> Unit)? = null,
    onClick: (T) -> Unit,
    dropdownBackgroundColor: Color = MaterialTheme.colorScheme.surface,
    dropdownBorderSize: Dp = 0.dp,
) {
    // The label slot is left empty and customButton draws the trigger instead. Every item's
    // enabled state follows the whole spinner's isEnabled flag.
    CustomSpinner(
        modifier = modifier,
        enabled = isEnabled,
        contentColor = color,
        dataList = dropdownItemObjects,
        spinnerLabel = {},
        customButton = spinnerLayoutIconLambda,
        onShowSpinnerValues = itemTextLambda,
        leadingIcon = itemIconLambda,
        trailingIcon = afterItemsContent,
        onClickSpinnerValue = onClick,
        itemColor = color,
        menuBackgroundColor = dropdownBackgroundColor,
        menuCornerRadius = dropdownBorderSize,
        isItemEnabled = { isEnabled },
    )
}

/** Export-type form: items filtered by [shouldShowFileType], picked with [onFileTypeSelected]. */
@Composable
fun <T> spinnerLayoutFull(
    modifier: Modifier = Modifier,
    items: List<T>,
    padding: Dp = 0.dp,
    iconTint: Color = MaterialTheme.colorScheme.onSurface,
    textColor: Color = MaterialTheme.colorScheme.onSurface,
    dropdownBackgroundColor: Color = MaterialTheme.colorScheme.surface,
    iconContent: @Composable () -> Unit,
    itemIconContent: (@Composable (T) -> Unit)? = null,
    itemTrailingContent: @Composable (T) -> Unit = {},
    onFileTypeSelected: (T) -> Unit,
    shouldShowFileType: (T) -> Boolean = { true },
) {
    // The filter runs on each recomposition and builds a new list, so items rejected by
    // shouldShowFileType never reach the menu. The default predicate keeps them all. The padding
    // is horizontal only, so padding = 8.dp puts 8 dp on both the left and the right of each item.
    CustomSpinner(
        modifier = modifier,
        contentColor = iconTint,
        dataList = items.filter(shouldShowFileType),
        spinnerLabel = { labelModifier ->
            Box(labelModifier) {
                // Content that reads LocalContentColor, such as a Material Icon with no explicit
                // tint, draws in iconTint here.
                CompositionLocalProvider(LocalContentColor provides iconTint) { iconContent() }
            }
        },
        // The row is the item's icon followed by its content.
        onShowSpinnerValues = itemTrailingContent,
        leadingIcon = itemIconContent,
        onClickSpinnerValue = onFileTypeSelected,
        itemColor = textColor,
        menuBackgroundColor = dropdownBackgroundColor,
        itemContentPadding = PaddingValues(horizontal = padding),
    )
}

/** Selection-toolbar form: a trigger button over a bordered, coloured menu of [itemList]. */
@Composable
fun <T> spinnerLayoutFull(
    modifier: Modifier = Modifier,
    enabledSpinner: Boolean = true,
    spinnerDropdownBorderColor: Color = Color.Transparent,
    itemList: List<T>,
    triggerBtn: @Composable (Modifier) -> Unit,
    title: @Composable (T) -> Unit,
    onSelected: (T) -> Unit,
    spinnerBackgroundColor: Color = MaterialTheme.colorScheme.surface,
    spinnerTitleFontColor: Color = MaterialTheme.colorScheme.onSurface,
) {
    // The border wraps the caller's modifier, so it surrounds the trigger area rather than the
    // menu: 1 dp wide with 8 dp corners. With the default transparent colour, nothing is visible.
    CustomSpinner(
        modifier = modifier.border(1.dp, spinnerDropdownBorderColor, RoundedCornerShape(8.dp)),
        enabled = enabledSpinner,
        dataList = itemList,
        spinnerLabel = {},
        customButton = triggerBtn,
        onShowSpinnerValues = title,
        onClickSpinnerValue = onSelected,
        itemColor = spinnerTitleFontColor,
        menuBackgroundColor = spinnerBackgroundColor,
        isItemEnabled = { enabledSpinner },
    )
}

/** Package picker form: the button shows [label] of the item picked last. */
@Composable
fun <T> SelectionSpinner(
    modifier: Modifier = Modifier,
    list: List<T>,
    label: @Composable (T) -> Unit,
    itemText: @Composable (T) -> Unit,
    leadingIcon: (@Composable (T) -> Unit)? = null,
    onItemSelected: (T) -> Unit,
) {
    // Starts as null, so the button shows nothing until a pick is made, because picked?.let then
    // yields no content.
    var picked by remember { mutableStateOf<T?>(null) }
    // Picking the same item again stores an equal value and may not recompose, but onItemSelected
    // is still called on every click.
    CustomSpinner(
        modifier = modifier,
        dataList = list,
        spinnerLabel = { labelModifier -> Box(labelModifier) { picked?.let { label(it) } } },
        onShowSpinnerValues = itemText,
        leadingIcon = leadingIcon,
        onClickSpinnerValue = {
            picked = it
            onItemSelected(it)
        },
    )
}

/** Problem-type form: the button shows [selectContent]; [fillMaxWidth] stretches it. */
@Composable
fun <T> CustomSpinner(
    modifier: Modifier = Modifier,
    fillMaxWidth: Boolean = false,
    cryptocurrencyItems: List<T>,
    selectContent: @Composable () -> Unit,
    itemContent: @Composable (T) -> Unit,
    onItemSelected: (T) -> Unit,
) {
    // Resolves to the extended overload, not to this function, because dataList, spinnerLabel and
    // the other named arguments exist only there. Renaming them could turn this into a self-call.
    CustomSpinner(
        modifier = if (fillMaxWidth) modifier.fillMaxWidth() else modifier,
        dataList = cryptocurrencyItems,
        spinnerLabel = { labelModifier -> Box(labelModifier.padding(end = 4.dp)) { selectContent() } },
        onShowSpinnerValues = itemContent,
        onClickSpinnerValue = onItemSelected,
    )
}
