/*
 * Draws the main screen's top bar in one of three looks: a title with a drawer button, a search
 * field, or a selection toolbar. MainTopBarRow holds the saved selectionMode and searchOpen flags
 * and two animated colors, and passes them to mainTopBarContent, which lays out the leading icon,
 * the middle area and the trailing actions. drawActionArea fills the middle, where an open search
 * wins over selection mode, which wins over the title.
 */
package ip

import androidx.activity.compose.BackHandler
import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.export.FileTypeOption
import app.chat3.UiText
import app.resources.StringResources

/**
 * Evaluates selectionCount once, when the state is created; later count changes reach this flag
 * only because MainTopBarRow keys it on the count.
 */
private fun countPositiveState(selectionCount: () -> Int) = mutableStateOf(selectionCount() > 0)

private fun createFalseState() = mutableStateOf(false)

/**
 * Hides the search and then reports an empty query, so closing by back press also drops the text
 * that was searched.
 */
private fun clearSearchText(onSearch: (String) -> Unit, searchOpen: MutableState<Boolean>) {
    searchOpen.value = false
    onSearch("")
}

/**
 * Reading the animated value during composition makes the bar recompose on each frame of the color
 * animation.
 */
private fun getAnimatedTintColor(color: State<Color>) = color.value

private fun getAnimatedBadgeColor(color: State<Color>) = color.value

@Composable
private fun RowScope.drawActionArea(
    selectionMode: MutableState<Boolean>,
    searchOpen: MutableState<Boolean>,
    onSearch: (String) -> Unit,
    selectionCount: () -> Int,
    titleRes: Int,
) {
    // Branches are checked in order: an open search hides everything else, then selection mode,
    // then the title.
    if (searchOpen.value) {
        // the search field replaces the title while searching
        MainSearchBar(
            onClose = { searchOpen.value = false },
            onSearch = onSearch,
        )
    } else if (selectionMode.value) {
        // In selection mode with a count of zero nothing is drawn here, so the middle stays empty
        // until something is picked.
        if (selectionCount() > 0) {
            Text(
                selectionCount().toString(),
                modifier = Modifier.padding(horizontal = 8.dp),
                style = MaterialTheme.typography.titleLarge,
            )
        }
    } else {
        // A changed titleRes fades from the old title to the new one over 500 ms, and weight(1f)
        // gives the title the room left by the icons.
        Crossfade(
            titleRes,
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 8.dp),
            animationSpec = tween(500),
        ) { Text(stringResource(it)) }
    }
}

@Composable
private fun mainTopBarContent(
    selectionMode: MutableState<Boolean>,
    clearSelection: () -> Unit,
    onDrawerClicked: (() -> Unit),
    spinnerList: List<UiText.FormattedLogMessage>,
    onDelete: () -> Unit,
    onShareType: (option: FileTypeOption) -> Unit,
    onAllSelectionChange: ((Boolean) -> Unit),
    allItemsAreSelected: () -> Boolean,
    activateSelectAll: () -> Boolean,
    searchOpen: MutableState<Boolean>,
    onSearch: (String) -> Unit,
    selectionCount: () -> Int,
    titleRes: Int,
) {
    Row(
        Modifier
            .fillMaxWidth()
            .height(65.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The click lambda reads selectionMode at click time: while selecting it clears the
        // selection, otherwise it opens the drawer, and the icon crossfades between close and menu
        // to match.
        IconButton(
            remember(selectionMode, clearSelection, onDrawerClicked) {
                {
                    if (selectionMode.value) clearSelection()
                    else onDrawerClicked()
                }
            },
            content = {
                Crossfade(selectionMode.value, animationSpec = tween(500), label = "") { selecting ->
                    Icon(if (selecting) Icons.Default.Close else Icons.Default.Menu, null)
                }
            },
        )
        // Transparent so the bar's animated background shows through; animateContentSize smooths
        // width changes as the middle switches between title, search field and count.
        Surface(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .animateContentSize(tween(200)),
            color = Color.Transparent,
        ) {
            drawActionArea(
                selectionMode,
                searchOpen,
                onSearch,
                selectionCount,
                titleRes,
            )
        }

        // Trailing slot: selection actions while selecting, a search button when neither selecting
        // nor searching, and nothing while the search field is open.
        if( selectionMode.value  ) {
            // Select-all flips the current state: with allItemsAreSelected() true it calls
            // onAllSelectionChange(false), otherwise onAllSelectionChange(true).
            SelectionsActionsUI(
                spinnerList,
                onDelete,
                onShareClicked = remember(onShareType) { { option: FileTypeOption -> onShareType(option) } },
                onSelectAllClicked = remember(onAllSelectionChange, allItemsAreSelected) {
                    { onAllSelectionChange(!allItemsAreSelected()) }
                },
                isSelectAllEnabled = activateSelectAll,
            )
        }
        else if(!searchOpen.value) {

            // Opening search only sets the flag; drawActionArea swaps in MainSearchBar on the next
            // recomposition.
            IconButton(
                onClick = remember(searchOpen) { { searchOpen.value = true } },
                content = { Icon(Icons.Default.Search, null) }
            )
        }
    }

}

@Composable
fun MainTopBarRow(
    titleRes: Int,
    selectionCount: () -> Int,
    activateSelectAll: () -> Boolean,
    allIsSelected: () -> Boolean,
    clearSelection: () -> Unit,
    onDrawerClicked: (() -> Unit),
    onAllSelectionChange: ((Boolean) -> Unit),
    onSearch: (String) -> Unit,
    onShare: (option: FileTypeOption) -> Unit,
    onDelete: () -> Unit,
) {

    // Keyed on the current count, so the flag is rebuilt whenever the count changes: a count going
    // from 0 to 3 gives true, and back to 0 gives false.
    val selectionMode = rememberSaveable( selectionCount() ) { countPositiveState( selectionCount ) }

    val searchOpen = rememberSaveable { createFalseState() }
    // Background color: onPrimary while selecting, primary otherwise, animated over 500 ms.
    val tintColor = animateColorAsState(
        if (selectionMode.value) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.primary,
        animationSpec = tween(500), label = ""
    )
    // Content color: onSurface while selecting, surface otherwise.
    val badgeColor = animateColorAsState(
        if (selectionMode.value) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.surface,
        animationSpec = tween(500), label = ""
    )

    // Rebuilt when allIsSelected() flips; its single entry reads unselect-all when everything is
    // selected and select-all otherwise.
    val selectionList =
        remember(key1 = allIsSelected()) {
            listOf(
                UiText.FormattedLogMessage(
                    resId = if( allIsSelected() ) StringResources.unselectAll
                    else StringResources.selectAll
                ),
            )
        }

    // back press closes the search and clears the query
    BackHandler(searchOpen.value) { clearSearchText(onSearch, searchOpen) }

    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp),
        color = getAnimatedTintColor(tintColor),
        contentColor = getAnimatedBadgeColor(badgeColor),
        content = {
            mainTopBarContent(
                selectionMode, clearSelection, onDrawerClicked,
                selectionList, onDelete,
                onShareType = onShare,
                onAllSelectionChange = onAllSelectionChange,
                allItemsAreSelected = allIsSelected,
                activateSelectAll,
                searchOpen,
                onSearch = onSearch,
                selectionCount = selectionCount,
                titleRes = titleRes,
            )
        }
    )
}
