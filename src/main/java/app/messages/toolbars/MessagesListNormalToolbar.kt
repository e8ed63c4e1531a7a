/*
 * Builds the normal toolbar of the messages list as a single row: the sender's avatar, the display
 * name, and up to three action buttons. All data comes through the toolbarData lambda, which is
 * called again each time a value is needed. Every click is passed to a callback that the caller
 * supplies. The media button depends on the chat app's package name, so the row shows either two
 * or three buttons.
 */
package app.messages.toolbars

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.R
import app.chat3.ChatApp
import app.chat3.ImageLoaderHolder
import app.chatui.ChatAppHelper
import app.notifications.model.ToolbarData
import app.screens.MyAvatarView
import org.koin.compose.koinInject

@Composable
fun MessagesListNormalToolbar(
    toolbarData: () -> ToolbarData,
    onAvatarClicked: () -> Unit,
    onOpenMediaClicked: () -> Unit,
    onOpenChangeWallpaper: () -> Unit,
    onSelectionCheckBoxClicked: () -> Unit,
) {
    val imageLoaderHolder: ImageLoaderHolder = koinInject()
    val chatAppHelper = koinInject<ChatAppHelper>()
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The bitmap and initials are passed as lambdas, so MyAvatarView reads them only when it
        // uses them. isSelected always returns false here.
        MyAvatarView(
            appPackName = toolbarData().packName,
            bitmap = { toolbarData().senderBitmap },
            initials = { toolbarData().initials },
            isSelected = { false },
            onClick = onAvatarClicked,
        )
        // A null display name becomes empty text. TextDirection.Content picks the direction from
        // the name itself, so right-to-left names display correctly. weight(1f) gives the name
        // whatever width the avatar and buttons leave free, so a long name is cut with an ellipsis
        // on one line instead of squeezing the buttons.
        Text(
            text = toolbarData().displayName ?: "",
            style = MaterialTheme.typography.titleMedium.copy(
                textDirection = TextDirection.Content
            ),
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier
                .weight(1f)
                .padding(
                    horizontal = 8.dp
                ),
        )

        // The media button is added only when ChatApp.matches reports that the package name is
        // WhatsApp. For any other app the row has just the wallpaper and checklist buttons.
        if (ChatApp.matches(
                toolbarData().packName,
                ChatApp.WhatsApp
            )
        ) {
            ActionButton(painterResource(R.drawable.baseline_media)) {
                onOpenMediaClicked()
            }
        }
        ActionButton(painterResource(R.drawable.wallpaper_icon)) {
            onOpenChangeWallpaper()
        }


        // The checklist button only calls the caller's selection callback. This composable keeps
        // no selection state of its own.
        ActionButton(painterResource(R.drawable.baseline_checklist)) {
            onSelectionCheckBoxClicked()
        }
    }
}
