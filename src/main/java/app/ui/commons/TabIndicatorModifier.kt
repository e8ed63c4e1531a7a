package app.ui.commons

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.TabPosition
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset

/**
 * A tab indicator [width] wide, centred under the selected tab; the selection is read at
 * placement, so a change moves it without recomposing the row.
 */
fun Modifier.getTabIndicatorModifier(
    tabPositions: List<TabPosition>,
    selectedTab: () -> Int,
    width: Dp,
): Modifier = this
    .fillMaxWidth()
    .wrapContentSize(Alignment.BottomStart)
    .offset {
        val tab = tabPositions[selectedTab()]
        IntOffset((tab.left + (tab.width - width) / 2).roundToPx(), 0)
    }
    .width(width)
