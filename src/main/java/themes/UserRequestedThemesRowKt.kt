/*
 * Draws a fixed-height, horizontally scrolling row of theme cards and reports taps on them through
 * onClick. Each card shows the theme's colors as a two-column grid of swatches, the user name
 * below them, and a small circular surface on top when the theme is pro. The row keeps one
 * LazyListState. A derived boolean reads that state's layout to tell whether the selected theme
 * sits out of view or at an edge, and an effect keyed on that boolean scrolls to it. The selected
 * card is found by equality between a list item and the selection.
 */
package themes

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.commons.VerticalSpace
import domain.SelectionBase
import domain.UserRequestedTheme

@Composable
private fun UserRequestedThemeItem(modifier: Modifier, selected: Boolean, theme: UserRequestedTheme, onClick: () -> Unit) {

  // Used as the border stroke width, so the outline animates from 0dp to 4dp as a card becomes
  // selected and back again.
  val padding by animateDpAsState(if (selected) 4.dp else 0.dp)

  Box(
    modifier = modifier.clickable { onClick() },
    contentAlignment = Alignment.Center
  ) {
    Surface(
      shape = RoundedCornerShape(8.dp),
      border = BorderStroke(padding, MaterialTheme.colorScheme.primary)
    ) {
      Column(
        Modifier
          .fillMaxWidth()
          .padding(8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
      ) {
        // Two fixed columns share a 72dp width, so each cell is 36dp wide and holds a 24dp swatch.
        LazyVerticalGrid(
          columns = GridCells.Fixed(2),
          Modifier.width(ItemSpacing  * 3)
        ) {
          // Each entry is a color string given to parseColor, which throws
          // IllegalArgumentException for a format it cannot parse.
          val list = theme.fourColorsList
          items(
            items = list,
            key = null,
            contentType = { null },
          ) { color ->
            Box(Modifier
              .size(ItemSpacing)
              .background(Color(android.graphics.Color.parseColor(color)))
            )
          }
        }

        VerticalSpace(height = 16.dp)

        // The name is limited to 48dp wide and two lines, and longer text is ellipsized.
        Text(
          theme.userName,
          modifier = Modifier.width(ItemSpacing  * 2),
          textAlign = TextAlign.Center,
          overflow = TextOverflow.Ellipsis,
          maxLines = 2,
          style = MaterialTheme.typography.bodyLarge
        )
      }
    }

    // This comes after the card in the Box, so the 16dp circle draws over the card's centre.
    if (theme.isPro) {
      Surface(
        modifier = Modifier
          .align(Alignment.Center)
          .size(16.dp),
        shape = CircleShape,
        shadowElevation = 4.dp
      ) {
      }
    }
  }
}

/** Scrolls to the selected theme when it is off screen or at either edge of the visible items. */
@Composable
fun UserRequestedThemesRow(
  selection: SelectionBase?,
  data: List<UserRequestedTheme>,
  onClick: (UserRequestedTheme) -> Unit
) {

  val state = rememberLazyListState()

  // Remembering on data and selection rebuilds the derived state when either changes.
  // derivedStateOf reruns as layoutInfo changes but only signals readers when the boolean flips.
  val shouldScroll by remember(data, selection) { derivedStateOf { isSelectedVisible(data, selection, state) } }

  // This restarts only when shouldScroll changes value. With the selection at index 5 and items 0
  // to 5 visible, it becomes true and scrollToItem(5) moves that item to the first position. It
  // then stays true, so the effect does not rerun.
  LaunchedEffect(shouldScroll) {
    logDebug { "in effect, should scroll? $shouldScroll" }
    if (shouldScroll)
      state.scrollToItem(data.indexOf(selection))
  }

  Surface(modifier = Modifier.fillMaxWidth().height(152.dp)) {
      LazyRow(
        modifier = Modifier.fillMaxWidth(),
        state = state,
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
      ) {
        // The key is the set of the theme's colors, which gives each item a stable identity for
        // animateItem across list changes.
        items(
          items = data,
          key = { it.fourColorsList.toSet() },
          contentType = { null },
        ) { theme ->
          UserRequestedThemeItem(
            modifier = Modifier.animateItem(),
            selected = theme == selection,
            theme = theme
          ) { onClick(theme) }
        }
      }
    }

}

/** True when the selection is in the list and either not visible or at the first or last visible position. */
private fun isSelectedVisible(list: List<UserRequestedTheme>, selection: SelectionBase?, state: LazyListState): Boolean {
    // This uses equals against a nullable selection, so a null or absent selection gives -1 and
    // the function returns false.
    val selectedIndex = list.indexOf(selection)
    logDebug { "selected theme index: $selectedIndex" }
    val visibles = state.layoutInfo.visibleItemsInfo.map { it.index }
    logDebug { "visibles: $visibles" }

  // For example, with visible indices [2,3,4,5], a selection at 5 is the last and gives true, 3
  // gives false, and 8 is off screen and gives true.
  return selectedIndex != -1  &&
          (!visibles.contains(selectedIndex) || selectedIndex == visibles.firstOrNull() || selectedIndex == visibles.lastOrNull())
}

/**
 * The swatch size, and also the unit for the grid width (three of these) and the name width (two
 * of these).
 */
private val ItemSpacing = 24.dp

/** Debug log hook; messages are discarded. */
private fun logDebug(message: () -> Any?) {
}
