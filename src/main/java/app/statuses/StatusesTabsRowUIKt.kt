/*
 * Builds the status tab row: one Tab per StatusesTab, with an icon and a label. The indicator and
 * each tab read the selected index through the selectedTab lambda rather than a fixed value, and a
 * click reports its index through onTabClicked.
 */
package app.statuses

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.util.fastForEachIndexed
import app.ui.commons.HorizontalSpace
import app.ui.commons.getTabIndicatorModifier
import statuses.data.StatusesTab

@Composable
fun StatusesTabsRowUI(
    modifier: Modifier = Modifier,
    tabs: List<StatusesTab>,
    selectedTab: () -> Int,
    onTabClicked: (Int) -> Unit
) {
  TabRow(
      selectedTabIndex = 0,
      modifier = modifier,
      indicator = { tabsIndicator(selectedTab, it) },
      divider = {},
      tabs = { tabsRow(tabs, selectedTab, onTabClicked) },
  )
}

@Composable
private fun tabsIndicator(selectedTab: () -> Int, positionsList: List<TabPosition>) {
  val indicatorModifier =
      Modifier.getTabIndicatorModifier(positionsList, selectedTab, Dp(32.toFloat()))
  TabRowDefaults.Indicator(indicatorModifier, Dp(2f))
}

@Composable
private fun tabsRow(tabs: List<StatusesTab>, selectedTab: () -> Int, onTabClicked: (Int) -> Unit) {
  tabs.fastForEachIndexed { index, statusesTab ->
    val isSelected = selectedTab() == index
    // Despite its name, this 40% alpha primary is passed as the unselected color, while full
    // primary marks the selected tab.
    val selectedColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.4f)
    val color = MaterialTheme.colorScheme.primary

    // Keyed on the callback and the index, so each tab keeps the same click lambda across
    // recompositions until one of those changes.
    val selectTabModifier =
        remember(onTabClicked, index) {
          {
            onTabClicked(index)
          }
        }
    Tab(
        selected = isSelected,
        onClick = selectTabModifier,
        selectedContentColor = color,
        unselectedContentColor = selectedColor,
    ) {
      tabContent(statusesTab)
    }
  }
}

@Composable
private fun tabContent(tab: StatusesTab) {
  Row(
      Modifier.padding(Dp(16f)),
      verticalAlignment = Alignment.CenterVertically,
  ) {
    // The icon has a null content description, so only the text label describes the tab.
    Icon(painterResource(tab.iconRes), null)
    HorizontalSpace(width = Dp(16f))
    Text(
        stringResource(tab.textRes), style = MaterialTheme.typography.titleSmall)
  }
}
