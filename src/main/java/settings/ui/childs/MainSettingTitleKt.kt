/*
 * Shows a settings group title as plain text in the theme's bodyMedium style, resolving item.title
 * with string() during composition.
 */
package settings.ui.childs

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.SettingItem

@Composable
internal fun MainSettingTitle(
    modifier: Modifier = Modifier,
    item: SettingItem.TitleSettingItem
) {
    Text(
        text = item.title.string(),
        modifier = modifier,
        style = MaterialTheme.typography.bodyMedium
    )
}
