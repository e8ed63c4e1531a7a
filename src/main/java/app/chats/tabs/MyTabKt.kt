/*
 * Renders one entry of a tab row for chat apps: a Material 3 tab that shows the icon of the app
 * named by the item's package name, or a text label for the "all apps" entry. The icon is looked
 * up through a helper injected with Koin and cached across recompositions. Whether the tab is
 * selected, and what a click does, are decided by the caller.
 */
package app.chats.tabs

import android.graphics.drawable.Drawable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import messages.ChatAppTabItem
import app.chatui.ChatAppHelper
import org.koin.compose.koinInject
import app.R

/**
 * Shows one tab; the caller supplies the `selected` flag and reacts to clicks through
 * `onTabClicked`.
 */
@Composable
fun MyTab(
    modifier: Modifier = Modifier,
    selected: Boolean,
    chatAppTabItem: ChatAppTabItem,
    onTabClicked: () -> Unit,
) {
    val appHelper: ChatAppHelper = koinInject()
    // Keyed on the package name, so the icon lookup runs again only when that name changes, not on
    // every recomposition; the result may be null.
    val requestedAppIconDrawable: Drawable? = remember(chatAppTabItem.requestPackageName) {
        appHelper.getAppIcon(packageName = chatAppTabItem.requestPackageName)
    }

    Tab(
        selected = selected,
        onClick = {
            onTabClicked()
        },
        modifier = modifier,
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The minimum 48×72 dp box keeps the tab's size and touch area the same whether it
            // holds an icon or text.
            Box(modifier = Modifier.sizeIn(minWidth = 48.dp, minHeight = 72.dp), contentAlignment = Alignment.Center) {
                // The "all apps" tab shows a label instead of an app icon
                if (chatAppTabItem.requestPackageName != "ALL_PACKS_REQUESTED") {
                    // The onSurface tint draws the icon in a single theme colour instead of its
                    // own colours.
                    Icon(
                        painter = rememberDrawablePainter(drawable = requestedAppIconDrawable),
                        contentDescription = null,
                        modifier = Modifier.size(28.dp),
                        tint = MaterialTheme.colorScheme.onSurface
                    )
                } else {
                    // The label text comes from the `all_apps` string resource.
                    Text(
                        text = stringResource(R.string.all_apps),
                        color = MaterialTheme.colorScheme.onSurface,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        }
    }
}
