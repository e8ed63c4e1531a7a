/*
 * Builds the modal navigation drawer, which holds a header, a scrolling list of section titles and
 * clickable rows, and a fixed footer label with bottom spacing. Callers give the ordered item list
 * and a click callback. Each row passes its own NavDrawerItemTwo back through that callback, and
 * section titles take no clicks.
 */
package app.navdrawer.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.navdrawer.ApplyResult
import app.navdrawer.NavDrawerItem
import app.navdrawer.NavDrawerItemTitle
import app.navdrawer.NavDrawerItemTwo
import app.ui.commons.VerticalSpace

@Composable
fun DrawerContents(
    drawerItems: List<NavDrawerItem>,
    onClick: (NavDrawerItemTwo) -> Unit
) {
    // ModalDrawerSheet stacks its children in a column, so weight(1f) on the list gives it all the
    // height the header and footer leave, which keeps the footer at the bottom and lets a long
    // list scroll.
    ModalDrawerSheet {
        NavDrawerHeader()

        // drawer items
        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .padding(top = 16.dp),
            contentPadding = PaddingValues(horizontal = 24.dp),
            content = {
                items(
                    items = drawerItems,
                    key = ::extractKey,
                    itemContent = { item ->
                        when (item) {
                            is NavDrawerItemTitle -> {
                                // A title has 24dp above it and only 4dp below, so it sits closer
                                // to the rows that follow it.
                                NavSectionTitle(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(top = 24.dp, bottom = 4.dp),
                                    text = item.title
                                )
                            }

                            is NavDrawerItemTwo -> {
                                // Vertical padding is 8dp when switchStatus is ApplyResult.Applied
                                // and 12dp otherwise, and extraStartPadding is added on the start
                                // side in dp on top of the list's 24dp content padding. For
                                // example, an extraStartPadding of 16 starts the row 40dp from the
                                // sheet edge.
                                NavDrawerItemRow(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .then(
                                            if (item.switchStatus is ApplyResult.Applied) {
                                                Modifier.padding(
                                                    vertical = 8.dp
                                                )
                                            } else {
                                                Modifier.padding(
                                                    vertical = 12.dp
                                                )
                                            }
                                        )
                                        .padding(
                                            start = item.extraStartPadding.dp
                                        ),
                                    item = item,
                                    onClick = { onClick(item) }
                                )
                            }
                        }
                    }
                )
            }
        )

        // This fixed label sits below the list at half opacity, centred across the full width.
        Text(
            "4.37",
            modifier = Modifier
                .fillMaxWidth()
                .alpha(0.5f),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelSmall
        )
        // This spacer keeps the footer label off the bottom edge of the sheet.
        VerticalSpace(height = 16.dp)
    }
}

/**
 * Lazy list keys must be unique, so two items with the same label make the LazyColumn throw.
 * Keying by label keeps each row's state tied to its item when the list changes.
 */
private fun extractKey(it: NavDrawerItem) = it.label
