package settings.ui.childs

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import io.ButtonStyle
import io.MenuAction
import io.SubMainSettingItem

/**
 * One row of a settings sub-screen: icon, title (value or resource, with an optional extra string
 * after it), subtitle, summary coloured by its [ButtonStyle], and a switch when the item has a
 * checked state. A tap reports the item's action; a row that is not activated is dimmed and takes
 * no taps. [extraSub] draws under the texts (the preview-rows stepper, for example).
 */
@Composable
fun SubMainSettingItemRow(
    menuItem: SubMainSettingItem,
    extraSub: @Composable () -> Unit = {},
    onItemAction: (MenuAction) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = menuItem.isActivated) { onItemAction(menuItem.action) }
            .alpha(if (menuItem.isActivated) 1f else 0.5f)
            .padding(horizontal = 24.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        menuItem.iconRes?.let { icon ->
            Icon(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier.padding(end = 24.dp).size(24.dp).alpha(0.7f),
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
        Column(modifier = Modifier.weight(1f)) {
            val title = menuItem.title?.string() ?: menuItem.titleRes?.let { stringResource(it) } ?: ""
            val extra = menuItem.extraWithTitle?.let { " " + stringResource(it) } ?: ""
            Text(text = title + extra, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyLarge)
            if (menuItem.hasSubTitle()) {
                Text(
                    text = menuItem.subTitle?.string() ?: stringResource(menuItem.subTitleRes!!),
                    modifier = Modifier.alpha(0.7f),
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            if (menuItem.hasSummaryText()) {
                Text(
                    text = menuItem.summaryText ?: stringResource(menuItem.summaryTextRes!!),
                    style = MaterialTheme.typography.bodySmall,
                    color = when (menuItem.summaryTextType) {
                        ButtonStyle.Positive -> MaterialTheme.colorScheme.primary
                        ButtonStyle.Negative -> MaterialTheme.colorScheme.error
                        null -> MaterialTheme.colorScheme.onSurfaceVariant
                    }
                )
            }
            extraSub()
        }
        // The switch only shows the value; toggling goes through the row click.
        menuItem.isChecked?.let { checked ->
            Switch(checked = checked, onCheckedChange = null, modifier = Modifier.scale(0.75f))
        }
    }
}

/** A scrolling column of [SubMainSettingItemRow]s. */
@Composable
fun SubMainSettingsList(
    items: List<SubMainSettingItem>,
    onItemClick: (MenuAction) -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
        items.forEach { item -> SubMainSettingItemRow(menuItem = item, onItemAction = onItemClick) }
    }
}
