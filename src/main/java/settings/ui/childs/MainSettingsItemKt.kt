/*
 * Draws one tappable settings row whose corner shape, icon tint, badge, switch and subtitle all
 * come from a SettingItem.ActionableSettingItem. The list position picks the shape, and the badge
 * picks both the badge widget and the icon tint. Nullable fields drop their parts when null. The
 * row never changes itself; a tap only hands item.action to the caller, who must pass a new item
 * before the switch or badge can change.
 */
package settings.ui.childs

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.ItemBadge
import io.MiddlePositionInList
import io.SettingAction
import io.SettingItem
import app.ui.commons.HorizontalSpacer

/**
 * Whole-row tap reports item.action to onClick; the row itself keeps no state.
 */
@Composable
internal fun MainSettingsItem(
    modifier: Modifier = Modifier,
    item: SettingItem.ActionableSettingItem,
    onClick: (SettingAction) -> Unit,
) {
    // Only the first and last items of a group get rounded corners
    val shape = remember(item.itemPositionInList) {
        // This when is used as a value with no else, so these three cases cover every position;
        // keying remember on the position keeps the same shape until the position changes.
        when (item.itemPositionInList) {
            // Top rounds only the upper corners by 16.dp, so a run of Top, Normal rows and Bottom
            // reads as one card with square joins.
            MiddlePositionInList.Top -> RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp, bottomEnd = 0.dp, bottomStart = 0.dp)
            MiddlePositionInList.Bottom -> RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomEnd = 16.dp, bottomStart = 16.dp)
            MiddlePositionInList.Normal -> RoundedCornerShape(0.dp)
        }
    }
    // The whole surface takes the click, so every tap in the row, including on the switch, ends in
    // onClick(item.action).
    Surface(
        onClick = { onClick.invoke(item.action) },
        modifier = modifier,
        shape = shape,
        tonalElevation = 1.dp,
        shadowElevation = 1.dp,
        border = BorderStroke(
            Dp.Hairline,
            MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f)
        ),
    ) {
        // The padding sits inside the Surface, so the click area spans the padding as well as the
        // content.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 24.dp,
                    vertical = 16.dp
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Leading icon
            Icon(
                painter = painterResource(item.icon),
                contentDescription = null,
                modifier = Modifier.alpha(0.7f),
                tint = if (item.itemBadge == ItemBadge.RedDot) {
                    // RedDot also recolors the leading icon, drawing it in the theme's error color
                    // next to the badge.
                    MaterialTheme.colorScheme.error
                } else {
                    MaterialTheme.colorScheme.onSurfaceVariant
                }
            )
            HorizontalSpacer(size = 24.dp)
            // Title / subtitle
            Column(
                modifier = Modifier.fillMaxWidth().weight(1f)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f) gives the title only the width left after the trailing row is
                    // measured, so a long title wraps instead of pushing the badge or switch out
                    // of the row.
                    Text(
                        text = item.title.string(),
                        modifier = Modifier.weight(1f),
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.bodyLarge
                    )
                    // Trailing badge and switch
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        item.itemBadge?.let { badge ->
                            when (badge) {
                                ItemBadge.RedDot -> RedDotBadge()
                                ItemBadge.CheckMark -> CheckMarkBadge(size = 16.dp)
                            }
                        }
                        // A null isChecked hides the switch; with onCheckedChange null the switch
                        // handles no taps itself, and scale(0.75f) shrinks only its drawing, not
                        // the space it takes in layout.
                        item.isChecked?.let { checked ->
                            Switch(
                                checked = checked,
                                onCheckedChange = null,
                                modifier = Modifier.scale(0.75f)
                            )
                        }
                    }
                }
                // The subtitle is optional and dimmed to the same 0.7 alpha as the icon.
                item.subTitle?.let { text ->
                    Text(
                        text = text.string(),
                        modifier = Modifier.alpha(0.7f),
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        }
    }
}
