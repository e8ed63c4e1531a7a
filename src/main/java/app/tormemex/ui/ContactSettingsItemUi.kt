/*
 * Draws one row of a contact settings list as a clickable surface with rounded corners, holding an
 * icon, a title, an optional subtitle and an optional switch. A tap anywhere on the row passes the
 * item's action to the caller through onClick. The composable keeps no state of its own apart from
 * a remembered Delete flag. For the Delete action the title is bold and the row's content color
 * becomes the theme's error color.
 */
package app.tormemex.ui

import androidx.compose.foundation.clickable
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.contacts.ContactSettingsAction
import app.contacts.ContactSettingsItem
import app.util.AlphaLevel

@Composable
fun contactSettingsItem(
    modifier: Modifier = Modifier,
    item: ContactSettingsItem,
    onClick: (ContactSettingsAction) -> Unit
) {
    // The Delete check is remembered with item.action as its key, so it is recomputed only when
    // the action changes. It drives both the title weight and the content color further down.
    val deleteItem = remember(item.action) {
        item.action == ContactSettingsAction.Delete
    }

    // clip comes before clickable in the modifier chain, so the ripple stays inside the 16dp
    // rounded corners instead of spilling out as a rectangle.
    Surface(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .clickable(onClick = { onClick(item.action) }),
        content = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(item.iconRes),
                    contentDescription = null,
                    modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 8.dp)
                )
                // weight(1f) gives the text column all the width left over after the icon and the
                // switch, which pushes the switch to the trailing edge.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 8.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = item.title.asString(),
                        fontWeight = if (deleteItem) {
                            FontWeight.Bold
                        } else {
                            FontWeight.Normal
                        },
                        style = MaterialTheme.typography.bodyLarge
                    )
                    // When subTitle is null, no second line is drawn and the title stays
                    // vertically centered on its own.
                    item.subTitle?.let {
                        Text(
                            text = it.asString(),
                            modifier = Modifier.alpha(AlphaLevel.UpMedium.alpha),
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
                // Display-only switch: it has no change handler of its own
                item.isChecked?.let { checked ->
                    Switch(
                        checked = checked,
                        onCheckedChange = null,
                        modifier = Modifier.scale(0.75f),
                        enabled = item.isActivated
                    )
                }
            }
        },
        contentColor = if (deleteItem) {
            // Surface passes this color down as the content color, so the icon and both texts use
            // it unless they set their own color.
            MaterialTheme.colorScheme.error
        } else {
            MaterialTheme.colorScheme.onSurface
        }
    )
}
